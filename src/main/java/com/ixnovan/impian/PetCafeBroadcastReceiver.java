/*
 * Turns cloud-messaging and in-app billing broadcasts into local actions, choosing a handler by
 * the intent action in onReceive. A registration intent writes its ID to a fixed file on external
 * storage. A message intent carries "<type>,<name>" and becomes a status-bar notification plus a
 * custom toast, but only while the static PetCafe.bProcessCheck flag is false. The billing
 * handlers only read extras from their intents. Every handler runs inside onReceive's try block,
 * so exceptions end up in the log.
 */
package com.ixnovan.impian;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * Declared as a receiver for the C2DM and legacy billing actions that onReceive compares against;
 * it keeps no per-call state between broadcasts.
 */
public class PetCafeBroadcastReceiver extends BroadcastReceiver
{
	
    /**
     * Extra key read by handleInAppNofify.
     */
    public static final String NOTIFICATION_ID = "notification_id";

 // IN_APP
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_SIGNATURE = "inapp_signature";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";
	
	

	/**
	 * Built once when the class loads, from the external storage root at that moment;
	 * handleRegistration overwrites this file with each new registration ID.
	 */
	static final String REGFILENAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.examplestudio.petcafe/data/Hamelin/PetCafe/Assets/data/RID";

	private static final Object LOCK = GCMIntentService.class;
	

	/**
	 * Dispatches on exact, case-sensitive action strings. A null action throws in
	 * strAction.equals, and the catch below turns that into an error log, so no exception leaves
	 * onReceive.
	 */
	@Override
	public void onReceive( Context context, Intent intent )
	{
		String strAction;
		Log.i("handleRegistration!!!!!!!!!!!!!!!!", "onReceive!!!!!!!!!!!!!!!!!!!!!!");

		Log.d( "PetCafeBroadcastReceiver!!!!!!!!!!!!!!!!", "PowerManager Create !!!!!!!!!!!!!!!!!!!!!!" );

		try
		{
			strAction = intent.getAction();
			if ( strAction.equals( "com.google.android.c2dm.intent.REGISTRATION" ) )
			{
				handleRegistration( context, intent );
			}
			else if ( strAction.equals( "com.google.android.c2dm.intent.RECEIVE" ) )
			{
				handleMessage( context, intent );
			}
			// in app billing
	        else if(strAction.equals("com.android.vending.billing.IN_APP_NOTIFY"))
	        {
	            handleInAppNofify(context, intent);
	        }
	        else if (strAction.equals("com.android.vending.billing.RESPONSE_CODE")) {
	            handleResponseCode(context, intent);
	        }
	        else if (strAction.equals("com.android.vending.billing.PURCHASE_STATE_CHANGED"))
	        {
	            handlePurchaseStateChanged(context, intent);
	        }			
			else
			{
				// Any action not listed above is only logged as a warning; nothing else happens.
				Log.w("onReceive() warrning", "unexpected action: " + strAction);
			}
		}
		catch ( Exception e )
		{
			Log.e( "onReceive() Error", e.getMessage() );
		}
	}

	/**
	 * Called when a cloud message has been received.
	 */
	private void handleMessage( Context context, Intent intent )
	{
		// A missing "message" extra (null before split) or one without a comma (message[1] out of
		// range) throws, and the outer catch logs it, so no notification or toast appears.
		try
		{
			if ( intent != null )
			{
				// "message" extra is "<type>,<name>"
				String[] message = intent.getStringExtra( "message" ).split( "," );
				Log.i("Ingame Push  handleMessage ",  "message[0]="+ message[0]);
				Log.i("Ingame Push  handleMessage ",  "message[1]="+ message[1]);
				// An empty extra never reaches this test, because "" splits into one element and
				// the message[1] log above already throws. When bProcessCheck is true, nothing is
				// shown.
				if(!intent.getStringExtra( "message" ).isEmpty() && PetCafe.bProcessCheck == false ){
					String strMessage = "";
					String strToastMessage = "";
					// Used as both the notification id and its number. Types 2 and 3 share 2 and
					// types 5 and 6 share 4, so a later push of either type replaces the earlier
					// one.
					int noti_number = 1;
					Log.i("Ingame Push Start", "Ingame Push Start start");
					Random oRandom = new Random();
					// nextInt(3) returns 0 to 2, so variant is 1 to 3 and picks one of three
					// wording pairs; the default branches below are never reached.
					int variant = oRandom.nextInt(3)+1;
					Log.i("Ingame Push Start", "Ingame Push Start: "+variant);
					// The type code is compared as text, so only the exact strings "1" to "7"
					// match; a value such as "01" falls to the final else.
					if( message[0].equalsIgnoreCase("1")) // 1 : breed push
					{
						Log.i("Ingame Push Start Breed", "Ingame Push Start Breed: "+variant);
						switch(variant)
						{
							case 1 : // A
								strMessage = message[1]+"의 교배시간!\n 새로운 동물 친구들을 만나 볼까요?";
								strToastMessage = message[1]+"(이)가  드디어 교배를 할 수 있게 되었어요.\n이번엔 어떤 친구들을 만나게 될까요?";
								break;
							case 2 : // B
								strMessage = message[1]+"(이)가 교배할 시간이 되었어요. 새로운 동물친구를 만나러 렛츠고!";
								strToastMessage = message[1]+"(이)가 교배를 할 수 있게 되었네요. 어서 짝을 찾아주세요.";
								break;
							case 3 : // C
								strMessage = "와아!! 드디어 "+ message[1] +"(이)가 교배를 할 수 있게 되었어요.";
								strToastMessage = message[1]+"(이)가 교배를 할 수 있게 되었어요. 빨리 카페로 와주세요.";
								break;	
							default :
								strMessage = message[1]+"의 교배시간!\n 새로운 동물 친구들을 만나 볼까요?";
								strToastMessage = message[1]+"(이)가  드디어 교배를 할 수 있게 되었어요.\n이번엔 어떤 친구들을 만나게 될까요?";
								break;	
						}
							// Breed pushes use notification id 1.
							noti_number = 1;
							Log.i("Ingame Push End", "Ingame Push End : "+variant);						
					}
					else if( message[0].equalsIgnoreCase("2")) // 2 : social breed
					{
						Log.i("Ingame Push Start SocialBreed", "Ingame Push Start SocialBreed: "+variant);
						switch(variant)
						{
							case 1 : // A
								strMessage = "소셜교배로 탄생한 동물친구를 확인하러 가볼까요?";
								strToastMessage = "친구가 소셜 교배를 수락했어요.소셜교배로 탄생한 동물친구를 확인해주세요.";
								break;
							case 2 : // B
								strMessage = "친구가 소셜교배를 수락했어요. 새로운 동물친구를 만나러 렛츠고!";
								strToastMessage = "친구가 소셜교배를 수락해주었네요. 이번엔 어떤 동물친구를 만나게 될까요?";
								break;
							case 3 : // C
								strMessage = "와아!! 친구가 소셜교배를 수락했어요.";
								strToastMessage = "친구가 소셜교배를 수락했어요. 빨리 카페로 와주세요.";
								break;	
							default :
								strMessage = "와아!! 친구가 소셜교배를 수락했어요.";
								strToastMessage = "친구가 소셜교배를 수락했어요. 빨리 카페로 와주세요.";
								break;	
						}
						noti_number = 2;
						Log.i("Ingame Push End", "Ingame Push End : "+variant);							
					}
					else if( message[0].equalsIgnoreCase("3")) // 3 : social breed
					{
						Log.i("Ingame Push Start SocialBreed", "Ingame Push Start SocialBreed: "+variant);
						switch(variant)
						{
							case 1 : // A
								strMessage = "친구의 소셜교배를 수락해주세요. 느낌아니까.";
								strToastMessage = "친구가 소셜교배를 신청했어요.\n기다리고 있는 친구를 위해 어서 수락해주세요.";
								break;
							case 2 : // B
								strMessage = "친구가 소셜교배를 신청했어요! 수락해주러 렛츠고!";
								strToastMessage = "친구가 소셜교배를 신청했네요.\n 지금 바로 수락해주고 보상을 받으세요.";
								break;
							case 3 : // C
								strMessage = "엇! 친구가 소셜교배를 신청했어요. 어서 수락해주세요.";
								strToastMessage = "친구가 소셜교배를 신청했어요. 빨리 카페로 와주세요.";
								break;	
							default :
								strMessage = "친구의 소셜교배를 수락해주세요. 느낌아니까.";
								strToastMessage = "친구가 소셜교배를 신청했어요.\n기다리고 있는 친구를 위해 어서 수락해주세요.";
								break;								
						}
						noti_number = 2;
						Log.i("Ingame Push End", "Ingame Push End : "+variant);							
					}					
					else if( message[0].equalsIgnoreCase("4")) // 4 : 밥먹기 push
					{
						Log.i("Ingame Push Start Care", "Ingame Push Start Care: "+variant);
						switch(variant)
						{
							case 1 : // A
								strMessage = message[1]+"의 밥시간! \n"+message[1]+"(이) 배에서 꼬르륵 소리가 나요! ";
								strToastMessage = message[1]+"(이)가 배가 고픈가봐요. 어서 먹이를 챙겨주세요.";
								break;
							case 2 : // B
								strMessage = message[1]+"(이)가 먹이를 기다리고 있어요.\n먹이를 챙겨주러 렛츠고!";
								strToastMessage = "엇!"+message[1] +"(이)배에서 꼬르륵 소리가 나네요.\n어서 먹이를 챙겨주세요.";
								break;
							case 3 : // C
								strMessage = message[1]+"의 즐거운 맘마냠냠 시간! 빨리 카페로 와주세요.";
								strToastMessage = message[1]+"(이)가 맘마를 먹을 때가 되었어요. \n빨리 카페로 와주세요.";
								break;	
							default :
								strMessage = message[1]+"의 밥시간! \n"+message[1]+"(이) 배에서 꼬르륵 소리가 나요! ";
								strToastMessage = message[1]+"(이)가 배가 고픈가봐요. 어서 먹이를 챙겨주세요.";
								break;	
						}
							noti_number = 3;
							Log.i("Ingame Push End", "Ingame Push End : "+variant);										
					}
					else if( message[0].equalsIgnoreCase("5")) // 5 : 소풍
					{
						Log.i("Ingame Push Start Picnic", "Ingame Push Start Picnic: "+variant);
						switch(variant)
						{
							case 1 : // A
								strMessage = message[1]+"의 산책 끝!! 이번엔 어떤 선물을 가져왔을까요?";
								strToastMessage = message[1]+"(이)가 산책을 마치고 돌아왔어요. \n이번엔 어떤 선물을 가져왔을까요?";
								break;
							case 2 : // B
								strMessage = message[1]+"(이)가 산책을 마치고 돌아왔어요. 선물을 확인하러 렛츠고!?";
								strToastMessage = message[1]+"(이)가 산책을 마치고 무사히 돌아왔군요.\n어떤 선물을 가져왔을 지 어서 확인해보세요.";
								break;
							case 3 : // C
								strMessage = "와아!! 드디어" + message[1]+"(이)가 산책을 마치고 돌아왔어요. ";
								strToastMessage = message[1]+"(이)가 산책을 마치고 돌아왔군요. 빨리 카페로 와주세요.";
								break;
						}
							// Type 5 has no default branch; it still sets both strings because
							// variant is always 1 to 3.
							noti_number = 4;
							Log.i("Ingame Push End", "Ingame Push End : "+variant);		
					}		
					else if( message[0].equalsIgnoreCase("6")) // 6 : 메뉴요리
					{
						Log.i("Ingame Push Start Menu", "Ingame Push Start Menu: "+variant);
						switch(variant)
						{
							case 1 : // A
								strMessage = message[1]+"완료!! 골드를 수확해주세요.";
								strToastMessage = message[1]+"이 완료되었어요. 지금 바로 수확해볼까요?";
								break;
							case 2 : // B
								strMessage = message[1]+"가 완료되었어요. 골드를 수확하러 렛츠고!";
								strToastMessage = message[1]+"가 완료되었네요. 이번엔 얼마나 벌었을까요?";
								break;
							case 3 : // C
								strMessage = "와아!! 드디어 "+message[1]+"가 완료되었어요.";
								strToastMessage = message[1]+"가 완료되었어요. 빨리 카페로 와주세요.";
								break;	
							default :
								strMessage = message[1]+"완료!! 골드를 수확해주세요.";
								strToastMessage = message[1]+"이 완료되었어요. 지금 바로 수확해볼까요?";
								break;
						}
						noti_number = 4;
						Log.i("Ingame Push End", "Ingame Push End : "+variant);					
					}		
					else if( message[0].equalsIgnoreCase("7")) // 7 : long return
					{
						Log.i("Ingame Push long", "Ingame Push long : "+variant);
						// Type 7 has only a default branch, so every variant gives the same text,
						// under id 5.
						switch(variant)
						{
							default :
								strMessage = message[1]+"님의 동물친구들이 애타게\n 다리고 있습니다. \n 빨리 오셔서 돌봐 주세요.";
								strToastMessage = message[1]+"님의 \n 동물친구들이 애타게\n 기다리고 있습니다.";								
								noti_number = 5;
								Log.i("Ingame Push End", "Ingame Push End : "+variant);	
								break;
						}
					}				
					else
					{
						Log.i("Ingame Push Start Return", "Ingame Push Start Return: "+variant);
						// Unknown type codes end here without a notification or a toast.
						return;
					}
					
					NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// The ticker passed here is replaced by strMessage below, so the status bar
					// shows strMessage while the toast shows strToastMessage.
					Notification noti = new Notification(R.drawable.icon, strToastMessage, System.currentTimeMillis());
					
					
					
	
					Intent notificationIntent = new Intent(context, PetCafe.class); 
					// Request code 0 and flags 0 give every push the same PendingIntent; tapping
					// any of them opens PetCafe.
					noti.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	
					noti.tickerText = strMessage;
					// Opaque magenta in ARGB form (alpha ff, red ff, green 00, blue ff), blinking
					// 100 ms on and 100 ms off; FLAG_SHOW_LIGHTS below turns the LED on.
					noti.ledARGB = 0xffff00ff; 
					noti.ledOnMS = 100; 
					noti.ledOffMS = 100;
					noti.defaults |= Notification.DEFAULT_SOUND;
					noti.defaults |= Notification.DEFAULT_VIBRATE;
					// Auto-cancel removes the notification once the user taps it.
					noti.flags |= Notification.FLAG_AUTO_CANCEL;
					noti.flags |= Notification.FLAG_SHOW_LIGHTS;
					noti.number = noti_number;
					// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
					noti.vibrate = new long[] {0, 100, 200, 300}; 
					// Keyed by noti_number, so a second push with the same id updates the existing
					// entry instead of adding a new one.
					nm.notify(noti.number, noti);
					Log.i("handleMessage", "noti.number=" + noti.number);
					
					// Builds a custom toast view: a dark gray LinearLayout, horizontal by default,
					// with the app icon and then the text. The two leading spaces separate the
					// text from the icon. It is shown centered for the short duration.
					Toast toast = new Toast(context);
					
					LinearLayout toastLayout = new LinearLayout(context);
					toastLayout.setBackgroundColor(Color.DKGRAY);
					
					ImageView iconView = new ImageView(context);
					iconView.setImageResource(R.drawable.icon);
					
					TextView messageView = new TextView(context);
					messageView.setText("  " + strToastMessage);
			
					toastLayout.addView(iconView); toastLayout.addView(messageView);

			        toast.setView(toastLayout);
			        toast.setGravity(Gravity.CENTER, 0, 0);
			        toast.setDuration(Toast.LENGTH_SHORT);
			        toast.show();
				}
			}
		}
		catch ( Exception e )
		{
			Log.e( "handleMessage() Error", e.getMessage() );
		}
	}
	
	/**
	 * The three extras are checked independently, so one intent may both store an ID and log an
	 * error or an unregistration.
	 */
	private void handleRegistration(Context context, Intent intent) 
	{
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");
        if (registrationId != null) 
        {
			Log.i("handleRegistration!!!!!!!!!!!!!!!!!!!", "registrationId!!!!!!!!!!!!!!!!!!!!! received");
			// Store the registration id for the game to read
			try ( BufferedWriter out = new BufferedWriter( new FileWriter( REGFILENAME) ) )
			{
				out.write( registrationId );
			}
			catch ( IOException e )
			{
				Log.e( "handleRegistration IOException", e.getMessage() );
			}
        }
        if (unregistered != null)
        {
    		Log.i("handleRegistration!!!!!!!!!!!!!!!!!!!!!!!!!", "unregistered!!!!!!!!!!!!!!!!!!!=" +unregistered);
        }
        if (error != null)
        {
            // SERVICE_NOT_AVAILABLE is logged at error level and other error codes at info level;
            // this method does not retry.
            if ("SERVICE_NOT_AVAILABLE".equals(error))
            {
                Log.e("handleRegistration Error", "Service Not Available!!");
            }
            else
            {
                Log.i("handleRegistration Error", "error=" + error);
            }
        }
	}

	/**
	 * Called with the billing response code of a request.
	 */
	private void handleResponseCode(Context context, Intent intent) {
        // Reads the request id, with -1 when the extra is absent; the value is not returned or
        // stored.
        intent.getLongExtra(INAPP_REQUEST_ID, -1);
	}
	
    /**
     * Called when an app purchase changed state.
     */
    private void handlePurchaseStateChanged(Context context, Intent intent) {
    	// Reads the signed purchase data and its signature; a missing extra yields null rather
    	// than an exception.
    	intent.getStringExtra(INAPP_SIGNED_DATA);
        intent.getStringExtra(INAPP_SIGNATURE);
    }
	
    /**
     * Called when an in-app notification arrives.
     */
    private void handleInAppNofify(Context context, Intent intent) {
        // Reads the notification id extra, null when absent; nothing else is done with it here.
        intent.getStringExtra(NOTIFICATION_ID);
    }
}
