/*
 * Turns an alarm broadcast with a non-empty "msg" extra into a start of NotificationService
 * carrying that text, but only while PetCafe.bProcessCheck is unset.
 */
package com.ixnovan.impian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {



	@Override
	public void onReceive(Context context, Intent intent) {

		//intent에 기록된 data를 읽습니다.
		if(intent != null)
		{
			// Both conditions must hold; otherwise the message is only logged.
			if(!intent.getStringExtra("msg").isEmpty() && !PetCafe.bProcessCheck)
			{
				Log.d("AlarmReceiver", "__AlarmReceiver_onReceive_true__" + intent.getStringExtra("msg"));
				 Intent mintent = new Intent(context,NotificationService.class);
				 mintent.putExtra("msg",intent.getStringExtra("msg"));
				 context.startService(mintent);
			}
			else
			{
				Log.d("AlarmReceiver", "__AlarmReceiver_onReceive_false__" + intent.getStringExtra("msg"));
			}
		}
		else
		{
			Log.d("AlarmReceiver", "## intent == null ###");
		}

	}



}
