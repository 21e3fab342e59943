/*
 * Shows a single Google login button that starts login through PetCafehelper.mainActivity and then
 * closes the screen.
 */
package com.ixnovan.impian;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class SNSLoginBtnActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_button);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		findViewById(R.id.Google_login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PetCafehelper.mainActivity.Start_GooglePlayLogin();				
				finish();
			}

		});
		
	}
	
	@Override
	public void onBackPressed() {	//백버튼눌렀을때
			finish();
	}
	
	// Swallows all key events
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { 
		// Returning true without calling super consumes every key, including Back, before the
		// activity's own key handling sees it.
		return true;
	}
}
