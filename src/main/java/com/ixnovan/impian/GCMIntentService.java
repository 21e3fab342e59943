/*
 * Handles push messages delivered through the GCM client library. onMessage decodes the alert,
 * parses an optional numeric type prefix and, for type 6, a per-language variant. If
 * PetCafe.bProcessCheck is set, it forwards types 6 and 11 to PetCafehelper and stops. Otherwise
 * it posts a status-bar notification and a toast, or, for titles containing "@@", downloads an
 * image in sendPush and posts a big-picture notification from notificationWithBigPicture.
 * onRegistered hands the new registration ID to PetCafe.RID and to PetCafehelper.
 */
package com.ixnovan.impian;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.net.URLDecoder;
import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onError(Context context, String errorId) {
		// 오류가 나면
		Log.i("GCMIntentService", "GCMIntentService onError: !!!!!!!!!!!!!!!!" + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		Log.i("handleReceiveMessage", "handleReceiveMessage: 33333333333333 alert=" + intent.getStringExtra("alert"));
		Log.i("handleReceiveMessage", "handleReceiveMessage: 33333333333333 title=" + intent.getStringExtra("title") );

		//공백으로 올수도 있을수 있다직원이 그래서 처리 해야 겠네요
		int iNoti = 0;
		String alert= "";
		String Title = "";
		// The alert may carry a type prefix, "N-text". For example, "6-Hello-World" gives iNoti 6
		// and alert "Hello-World": everything after the first '-' is kept. "Hi - there" has no
		// number before its '-', so it stays whole, with iNoti 0.
		if(intent.hasExtra("alert"))
		{
			// URLDecoder turns '+' into a space and %xx escapes into characters, so an encoded '-'
			// or '#' already counts as a separator below.
			alert=URLDecoder.decode(intent.getStringExtra("alert"));
			if(alert != null && alert.contains("-"))
			{
				String[] strMessageTemp = alert.split("-", 2);
				try
				{
					iNoti = Integer.parseInt(strMessageTemp[0]);
					alert = strMessageTemp[1];
				}
				catch(NumberFormatException e)
				{
					// No number before the '-': no type, and the whole alert is the text.
				}
				
				// Type 6 holds '#'-separated texts in the fixed order en, in, tw, vi, zh, ko, ja,
				// chosen by device language (tw: a device set to Taiwan, whose language is zh). For
				// example, "Hi#Halo" on a ko device has only 2 entries, so "Hi" is used.
				if(iNoti == 6)
				{
					// split drops trailing empty entries, so "6-##" leaves zero entries and the
					// fallback text is used, while "6-Hi#" gives one entry.
					String[] str = alert.split("#");
					Locale locale = getResources().getConfiguration().locale;
					// Java's Locale reports Indonesian as "in", which is why that code is tested.
					String strLanguage = locale.getLanguage();
					int alertCount = str.length;
					if(strLanguage.compareTo("en") == 0 && 0 < alertCount){ alert =  str[0]; }
					else if(strLanguage.compareTo("in") == 0 && 1 < alertCount){ alert =  str[1]; }
					else if(locale.getCountry().compareTo("TW") == 0 && 2 < alertCount){ alert =  str[2]; }
					else if(strLanguage.compareTo("vi") == 0 && 3 < alertCount){ alert =  str[3]; }
					else if(strLanguage.compareTo("zh") == 0 && 4 < alertCount){ alert =  str[4]; }
					else if(strLanguage.compareTo("ko") == 0 && 5 < alertCount){ alert =  str[5]; }
					else if(strLanguage.compareTo("ja") == 0 && 6 < alertCount){ alert =  str[6]; }
					else if(0 < alertCount) { alert =  str[0]; }
					else {alert =  "Push alert Data Non";}
				}
			}
		}
		
		//앱 실행중인 경우. 알림 없이 게임에만 전달
		if(PetCafe.bProcessCheck)
		{
			Log.i("return", "return: 33333333333333");
			
			// While the flag is set no notification is shown: type 6 calls
			// glthread_nativePushDoGet, type 11 calls glthread_nativePushCreateFriend, and any
			// other type is dropped after logging.
			if(iNoti == 6) { PetCafehelper.glthread_nativePushDoGet(); }
			else if(iNoti == 11) { PetCafehelper.glthread_nativePushCreateFriend(); }
			return;
		}

		//강제로 넣어준다
		if(iNoti == 11) { iNoti = 5; }
		
		if(intent.hasExtra("title"))
		{
			// Title becomes the app_name string whenever a title extra exists, and the extra's own
			// text is never read. The "##" and "@@" tests below therefore look at app_name, and
			// without the extra Title stays empty.
			Title = context.getResources().getString(R.string.app_name);
		}
		
		Log.i("handleReceiveMessage", "handleReceiveMessage: !!!!!!!!!!!!!!!! " + "alert = "+alert);
		Log.i("handleReceiveMessage", "handleReceiveMessage: !!!!!!!!!!!!!!!! " + "Title = "+Title);
		Log.i("handleReceiveMessage", "handleReceiveMessage: !!!!!!!!!!!!!!!! " + "Noti = "+iNoti);
		
		
		String subtitle="";
		int nLenth = Title.length();
		boolean bmatch = Title.matches(".*##.*");
		boolean bImage = Title.matches(".*@@.*");
		
		if(bImage)
		{
			// A title containing "@@" takes the image path, which returns before anything is
			// posted; the notification appears only when the download finishes.
			sendPush(context,Title,alert);
		}
		else{
		
			if(bmatch){
				// "##" anywhere cuts the first two characters, so "##News" becomes "News".
				subtitle = Title.substring(2, nLenth);
			}else{
				subtitle = Title;
			}

			Intent contentIntent = new Intent(context, PetCafe.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for PetCafe, so
			// each notification from this path opens the same activity.
			PendingIntent pi = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder
			.setContentTitle(subtitle)
			.setContentText(alert)
			.setSmallIcon(R.drawable.ic_launcher)
			.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
			.setAutoCancel(true)
			.setContentIntent(pi);
			Notification noti = builder.build();
			NotificationManager nm = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
			
			// A new push of the same type replaces the old one; type 11 was mapped to 5 above so
			// it shares ID 5, and pushes without a prefix use ID 0.
			nm.notify(iNoti, noti);
			Toast toast = Toast.makeText(context,alert, Toast.LENGTH_LONG);
			toast.show();
		}
		
		Log.i("handleReceiveMessage", "handleReceiveMessage: 222222222222" + alert);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		
		//게임에 넘기는 RID
		PetCafe.RID = regId;
		// The ID is stored in the static PetCafe.RID and passed to glthread_nativeSetRID at once,
		// so both hold the latest registration.
		PetCafehelper.glthread_nativeSetRID(regId);
		
		Log.i("handleReceiveMessage", "onRegistered: 121212121212" + regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		// 등록해제할때.
	}

	/**
	 * 푸쉬 이미지를 받아 큰 그림 알림으로 표시
	 * @param context
	 * @param title
	 * @param message
	 */
	public void sendPush(final Context context, final String title, final String message){
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance().init(config);
		// The load runs asynchronously, and only onLoadingComplete is overridden, so a failed
		// download posts no notification.
		ImageLoader.getInstance().loadImage("http://push.example/_hello/push/MyPets_image_push.png", new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				notificationWithBigPicture(context, title, message, R.drawable.ic_launcher, loadedImage, PetCafe.class);
			}
		});
	}
	
	private void notificationWithBigPicture(Context context, String title, String message, int icon, Bitmap banner, 
																	Class<?> activityClass) {
		
		//스트링 파라미터 파싱후 넣어주자.
        String subtitle="";
		int nLenth = title.length();
		// From onMessage the title always contains "@@", so the first two characters are cut:
		// "@@Sale" gives "Sale".
		boolean bmatch = title.matches(".*@@.*");
		
		if(bmatch){
			subtitle = title.substring(2, nLenth);
		}else{
			subtitle = title;
		}
		
		//notification custom view
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		///////////////////////////////////////////
		Log.i("notificationWithBigPicture", "notificationWithBigPicture1111111111111111111");
		// RemoteViews inflates R.layout.push from the package named in its first argument; its
		// title, message and icon views are filled below.
		RemoteViews remoteViews = new RemoteViews("com.cjenm.petcafe",R.layout.push);
		Log.i("notificationWithBigPicture", "notificationWithBigPicture22222222222222222");
		Intent intent = new Intent(context, activityClass);
		PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//NotificationBuilder
		NotificationCompat.Builder builderC = new NotificationCompat.Builder(context)
			.setSmallIcon(icon)
			.setTicker(subtitle) //실행중 뜰때 메시지 표시
			.setContentTitle(subtitle)
			.setContentText(message)
			.setLargeIcon(largeIcon)
			.setAutoCancel(true);

		// The expanded big-picture style shows the downloaded banner, with the subtitle as title
		// and the message as summary.
		NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
		notificationStyle.setBigContentTitle(subtitle);
		notificationStyle.setSummaryText(message);
		notificationStyle.bigPicture(banner);
		builderC.setStyle(notificationStyle);
		
		builderC.setContentIntent(activity);
		builderC.setContent(remoteViews);

		remoteViews.setTextViewText(R.id.push_title, subtitle);
		remoteViews.setTextViewText(R.id.push_message, message);
		remoteViews.setImageViewBitmap(R.id.push_icon, banner);
		builderC.setDefaults(Notification.DEFAULT_VIBRATE);
		
		builderC.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        
		//context의 값 마지막의 숫자가 noti 중첨 되냐 반대냐 결정
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed ID 2, so each new image push replaces the previous one.
        notificationManager.notify(2, builderC.build());
	}

}
