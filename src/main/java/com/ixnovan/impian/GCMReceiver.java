/*
 * Receives raw C2DM/GCM broadcasts and sends registration requests itself. onReceive routes the
 * REGISTRATION action to handleRegistration, which only logs the outcome. The RECEIVE action goes
 * to handleReceiveMessage, which, unless PetCafe.bProcessCheck is set, posts a status-bar
 * notification and a toast built from the decoded alert. The static requestRegistGCM and
 * requestUnregistGCM start the registration service, whose answer comes back later as a
 * REGISTRATION broadcast to onReceive.
 */
package com.ixnovan.impian;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.net.URLDecoder;

public class GCMReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared as exact strings; any other action is ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
			Log.d("registration", "registration ID === onReceive = OK");
		}
		else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			handleReceiveMessage(context, intent);
			Log.d("registration", "registration ID === onReceive = MSG");
		}
	}
	/**
	 * 
	 * @param context
	 * @param intent
	 */
	private void handleReceiveMessage(Context context, Intent intent)
	{
		//앱 실행중인 경우. 메시지 무시. 상단 로깅만
		if(PetCafe.bProcessCheck){Log.i("return", "return: 33333333333333");return;}
		
		// Reached only when PetCafe.bProcessCheck is unset; a message arriving while it is set is
		// dropped here without being forwarded anywhere.
		Log.i("handleReceiveMessage", "handleReceiveMessage: 33333333333333");
		
		//공백으로 올수도 있을수 있다직원이 그래서 처리 해야 겠네요
		String alert= "";
		String Title = "";
		if(intent.hasExtra("alert"))
		{
			// No type prefix is parsed on this path, so "6-Hi" is shown as is after URL decoding.
			alert=URLDecoder.decode(intent.getStringExtra("alert"));
		}
		if(intent.hasExtra("title"))
		{
			// A title extra yields the app_name string and its own value is unused; with no extra
			// the title stays empty.
			Title = context.getResources().getString(R.string.app_name);
		}
		

		Log.i("handleReceiveMessage", "handleReceiveMessage: !!!!!!!!!!!!!!!!" + alert);
		
		String subtitle="";
		int nLenth = Title.length();
		boolean bmatch = Title.matches(".*##.*");
		boolean bImage = Title.matches(".*@@.*");
		
		if(bImage)
		{
			
		}
		else{
		
			if(bmatch){
				// "##" anywhere cuts the first two characters, so "##Event" gives "Event".
				subtitle = Title.substring(2, nLenth);
			}else{
				subtitle = Title;
			}

			Intent contentIntent = new Intent(context, PetCafe.class);
			PendingIntent pi = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder
			.setContentTitle(subtitle)
			.setContentText(alert)
			.setSmallIcon(R.drawable.ic_launcher)
			.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
			.setAutoCancel(true)
			.setContentIntent(pi);
			Notification noti = builder.build();
			NotificationManager nm = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
			
			// Two fixed IDs: titles with "##" use ID 1 and others ID 0, so each kind keeps only
			// its latest notification.
			if(bmatch)
			{
				nm.notify(1, noti);
			}
			else
			{

				nm.notify(0, noti);
			}
			Toast toast = Toast.makeText(context,alert, Toast.LENGTH_LONG);
			toast.show();
		}
		
		Log.i("handleReceiveMessage", "handleReceiveMessage: 222222222222" + alert);
	}

	public void sendPush(final Context context, final String title, final String message){
	}
	
	private void notificationWithBigPicture(Context context, String title, String message, int icon, Bitmap banner, 
																	Class<?> activityClass) {
		
		//스트링 파라미터 파싱후 넣어주자.
        String subtitle="";
		int nLenth = title.length();
		boolean bmatch = title.matches(".*@@.*");
		
		// "@@" anywhere cuts the first two characters: "@@Sale" becomes "Sale".
		if(bmatch){
			subtitle = title.substring(2, nLenth);
		}else{
			subtitle = title;
		}
		
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		///////////////////////////////////////////
		
		Log.i("notificationWithBigPicture", "notificationWithBigPicture1111111111111111111");
		RemoteViews remoteViews = new RemoteViews("com.pivotgames.petcafe",R.layout.push);
		Log.i("notificationWithBigPicture", "notificationWithBigPicture22222222222222222");
		Intent intent = new Intent(context, activityClass);
		PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification noti = new Notification();
		
		noti.icon = icon;
		noti.tickerText = subtitle; //실행중 뜰때 메시지 표시
		
		remoteViews.setTextViewText(R.id.push_title, subtitle);
		remoteViews.setTextViewText(R.id.push_message, message);
		remoteViews.setImageViewBitmap(R.id.push_icon, banner);
		
		// Posted under fixed ID 2, replacing any earlier notification with that ID.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		//context의 값 마지막의 숫자가 noti 중첨 되냐 반대냐 결정
		notificationManager.notify(2, noti);
	}
	
	//request, unregit
	/**
	 * registration handle code
	 * @param context
	 * @param intent
	 */
	private void handleRegistration(Context context, Intent intent) {
		
		// The reply extras are checked in order: error first, then unregistered, then
		// registration_id, and each outcome is only logged, not stored.
		String registrationId = intent.getStringExtra("registration_id");
		Log.d("registration", "registration ID === " + registrationId);
		
		if (intent.getStringExtra("error") != null) {
			String error = intent.getStringExtra("error");
			System.out.println("[handleRegistration]: GCM error - " + error);
			Log.d("registration", "registration ID === GCM error = " + error);
		} else if (intent.getStringExtra("unregistered") != null) {
			System.out.println("[handleRegistration]: unregistered");
			Log.d("registration", "registration ID === unregistered");
		} else if (registrationId != null) {
			System.out.println("reg" + registrationId);
			Log.d("registration", "registration ID === " + registrationId);
		}
	}
	/**
	 * request regist GCM
	 * @param context
	 * @param regGCMSenderId
	 */
	public static void requestRegistGCM(Context context, String regGCMSenderId) {
		//등록 요청 액션
		String requestRegister = "com.google.android.c2dm.intent.REGISTER";
		Intent registrationIntent = new Intent(requestRegister);
		// The registration service of Google's services framework: a service intent must be explicit.
		registrationIntent.setPackage("com.google.android.gsf");
		// The "app" extra carries a PendingIntent so the registration service can identify the
		// requesting application; "sender" names the sender allowed to push to it.
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", regGCMSenderId);
		// Returns at once; the result arrives later as a REGISTRATION broadcast handled in
		// onReceive.
		context.startService(registrationIntent);
		Log.d("Push registration", "registration ID === Start");
	}
	
	/**
	 * request unregist GCM
	 * @param context
	 */
	public static void requestUnregistGCM(Context context) {
		String requestUnregister = "com.google.android.c2dm.intent.UNREGISTER";
		Intent unregistrationIntent = new Intent(requestUnregister);
		// Same explicit service and "app" extra as registration, with no sender; the answer comes
		// back as a REGISTRATION broadcast with the unregistered extra.
		unregistrationIntent.setPackage("com.google.android.gsf");
		unregistrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(unregistrationIntent);
	}
}
