/*
 * Builds and shows a custom toast: a dark gray horizontal row holding the app icon and the centred
 * message text, placed at the bottom with a 10-pixel offset.
 */
package com.ixnovan.impian;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CommomToast extends Toast {

	Context mContext;

	  public CommomToast(Context context) {
		super(context);
		// The passed context is not kept; every view in showToast is created from
		// PetCafehelper.splashActivity instead.
		mContext = PetCafehelper.splashActivity;
	}
	 
	  public void showToast(String msg, int duration) {
	        // A new Toast is built on each call; this instance itself is never shown by showToast.
	        Toast toast = new Toast(mContext);   

	        // Layout   

	        LinearLayout vToast = new LinearLayout(mContext);   

	        vToast.setBackgroundColor(Color.DKGRAY);   

	 

	        // icon   

	        ImageView ivIcon = new ImageView(mContext);   

	        ivIcon.setImageResource(R.drawable.icon);   

	 

	        // text   

	        TextView tvMsg = new TextView(mContext);   

	        tvMsg.setText(msg);   

	        tvMsg.setGravity(Gravity.CENTER_HORIZONTAL);   

	 

	        // add   

	        vToast.addView(ivIcon);   

	        vToast.addView(tvMsg);   

	        toast.setView(vToast);   

	        toast.setGravity(Gravity.BOTTOM, 0, 10);   

	        toast.setDuration(duration);   

	        toast.show();   
	    }

}
