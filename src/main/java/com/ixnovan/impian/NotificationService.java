/*
 * Posts one status-bar notification each time the service is started, built from the "msg" string
 * extra. The extra is split into a numeric notification id and the text to show, and either part
 * being empty ends the call quietly. Tapping the notification opens PetCafe with single-top and
 * clear-top flags, plays the default sound and vibration, and removes the notification. Any
 * exception, such as a missing extra or a non-numeric id, is caught and logged, so a bad start
 * request never crashes the service.
 */
package com.ixnovan.impian;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

// ---------------------------------------------------------------------------------------------------
// NotificationService Class
// ---------------------------------------------------------------------------------------------------
public class NotificationService extends Service {

	private NotificationManager mManager;
	static final String ACTION = "NotifyServiceAction";
	static final String STOP_SERVICE = "";
	static final int RQS_STOP_SERVICE = 1;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs through start
		// requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if( intent == null )
			return;

		try {
			// "msg" extra is "<notification id>:<message text>"; the text keeps its own colons
			String[] strTemp = intent.getStringExtra("msg").split(":", 2);
			Log.d("Notification", "### Notification Type = "+strTemp[0]+" ###");
			Log.d("Notification", "### Notification Message = "+strTemp[1]+" ###");
			
			if(strTemp[1] == null || strTemp[1].isEmpty())
				return;

			if(strTemp[0] == null || strTemp[0].isEmpty())
				return;
			
			mManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

			Intent intentNotification = new Intent(getApplicationContext(),PetCafe.class);

			intentNotification.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
			// PendingIntent whose extras are updated in place.
			PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(),0, intentNotification ,PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle(getString(R.string.app_name)).setContentText(strTemp[1])				
			.setSmallIcon(R.drawable.ic_launcher)
			.setWhen(System.currentTimeMillis())
			.setDefaults(Notification.DEFAULT_SOUND |Notification.DEFAULT_VIBRATE)
			.setAutoCancel(true)
			.setContentIntent(pendingNotificationIntent);	

			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;			
			// Notifications posted with the same id replace each other, and a non-numeric id
			// throws NumberFormatException into the catch below.
			mManager.notify(Integer.parseInt(strTemp[0]), notification);			//알림을 발생시킨다.

		} catch (Exception e) {
			// If any error occurs log the error
			Log.e("handleMessage() Error", e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
