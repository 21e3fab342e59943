/*
 * Bridges a Cocos2d-x game's native layer and its Android activities in both directions. Calls
 * from the engine arrive through the Cocos2dxHelperListener methods. Most of them pack their
 * arguments into a Message tagged with a HANDLER_ code and post it to one shared static Handler,
 * whose handleMessage later runs the matching PetCafe method; a few query or call the activity
 * directly on the caller's thread instead. Results travel back through the glthread_ wrappers,
 * which queue a Runnable on the Cocos2dx GL surface view so each native method runs on the
 * renderer thread. One lazily created instance holds the Cocos2dx activity, and static fields hold
 * the other activities and the handler, so setActivity and setCocos2dxActivity must run before any
 * call that dereferences them.
 */
package com.ixnovan.impian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.ixnovan.impian.billing.InAppActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Implements the engine's listener interface, so Cocos2dxHelper calls the overridden methods here
 * once setCocos2dxActivity has registered the shared instance.
 */
public class PetCafehelper implements Cocos2dxHelper.Cocos2dxHelperListener
{
	/**
	 * Message codes placed in msg.what by the senders below and matched by the switch in
	 * handleMessage. The values must stay distinct, because two codes with the same value would
	 * give duplicate case labels and the switch would not compile.
	 */
	public static final int HANDLER_SHOW_DIALOG = 1;
    public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;
    public static final int HANDLER_LOAD_BANNER = 3;
    public static final int HANDLER_SEND_KAKAO_MSG = 4;
	public static final int HANDLER_REQUEST_KAKAO_INFO =5;
	public static final int HANDLER_REQUEST_KAKAO_SPLASH =6;
	public static final int HANDLER_REQUEST_GO_URL =7;
	public static final int HANDLER_REQUEST_LOG_OUT =8;
    public static final int HANDLER_SEND_SHOP = 9;
    public static final int HANDLER_SEND_REGIST = 10;
    public static final int HANDLER_SEND_VERIFY = 11;
    public static final int HANDLER_SEND_CONSUME = 12;
    public static final int HANDLER_SEND_CANCEL = 13;
	public static final int HANDLER_REQUEST_ACOUNTOUT =14;
    public static final int HANDLER_COMPLETE_LOGOUT = 15;
    public static final int HANDLER_REQUEST_FRIEND = 16;
    public static final int HANDLER_SEND_CHEATAPP = 17;
    public static final int HANDLER_PUSH_SETTING = 18;
	public static final int HANDLER_REQUEST_GO_URL_UPDATE =19;
	public static final int HANDLER_REQUEST_C_JAVA_CONTROL_TYPE =20;
	public static final int HANDLER_REQUEST_GO_URL_REVIEW = 21;
	public static final int HANDLER_REQUEST_SEND_LOG = 22;
	public static final int HANDLER_REQUEST_GO_NOTICE =23;
	public static final int HANDLER_SEND_KAKAO_WAKE_MSG =24;
	public static final int HANDLER_REQUEST_START_LOADING =25;
	public static final int HANDLER_REQUEST_END_LOADING =26;
	public static final int HANDLER_PLAY_VIDEO =27;
	public static final int HANDLER_STOP_VIDEO =28;
	public static final int HANDLER_FACEBOOK_LOGIN =29;
	public static final int HANDLER_REQUEST_FACEBOOK_INFO = 30;
	public static final int HANDLER_REQUEST_FACEBOOK_SPLASH = 31;
	public static final int HANDLER_REQUEST_LOCAL_PUSH = 32;
	public static final int HANDLER_REQUEST_GET_UUID = 33;
	public static final int HANDLER_REQUEST_GETFACEBOOKURL = 34;
	public static final int HANDLER_REQUEST_SHOW_FACEBOOKACTIVITY = 35;
	public static final int HANDLER_FACEBOOK_LOGIN_FIRST = 36;
	public static final int HANDLER_GAME_INIT_JNI = 37;
	public static final int HANDLER_REQUEST_SERVER_PUSH = 38;
	public static final int HANDLER_PROGRESS_START = 39;
	public static final int HANDLER_PROGRESS_STOP = 40;
	public static final int HANDLER_SHOW_DIALOG_QUIT = 41;
	public static final int HANDLER_APP_CLOSE = 42;
	public static final int HANDLER_UNITYADS_INIT = 43;
	public static final int HANDLER_UNITYADS_SHOW = 44;
	
    
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    /**
     * Return values of getConnectivityStatus. They are static but not final, so code elsewhere
     * could reassign them and change what that method reports.
     */
    public static int TYPE_WIFI = 1;	// WIFI 접속
    public static int TYPE_MOBILE = 2;	// 모바일 접속
    public static int TYPE_NOT_CONNECTED = 0;	// 네트워크 미연결
    
    /**
     * The only instance field. Every glthread_ wrapper and runOnGLThread reach it through
     * sharedDelegate() to get mGLSurfaceView, so it must be set by setCocos2dxActivity before any
     * of them runs.
     */
    public Cocos2dxActivity cocos2dxActivity = null;
    /**
     * Static references to the app's activities, filled in by the setters below. Most listener
     * methods call straight into mainActivity, so it has to be set before the engine starts
     * calling them.
     */
    public static PetCafe mainActivity = null;
    public static IntroSplash introsplash = null;
    public static InAppActivity inAppActivity = null;
    public static SplashActivity splashActivity = null;
    
    /**
     * Shared handler built by setHandler. Every posting method sends through it, so it is null,
     * and posting fails, until setActivity has run.
     */
    public static Handler handler = null;

    /**
     * Holder for the single instance that sharedDelegate creates on first use.
     */
    private static PetCafehelper delegate = null;
    /**
     * Within this class it is only read, to be logged by GetPlayState.
     */
    public static boolean bPlay = false;
    
    public static final int INET4ADDRESS = 1;
    
    /**
     * Stores the main game activity and rebuilds the shared handler around it. Call this before
     * any listener method that posts a message or touches mainActivity.
     */
    public static void setActivity(PetCafe activity) 
    {
        // Runs first because the first construction of the instance clears mainActivity. If the
        // instance were created after the assignment below, the activity just stored would be
        // wiped.
        PetCafehelper.sharedDelegate ();
        mainActivity = activity;
        // Replaces the handler each time. Messages already posted to an earlier handler are still
        // delivered to it, and it acts on the activity it was built with.
        setHandler(mainActivity);
    }  
    
    public static void setInAppActivity(InAppActivity activity)
    {
        // Ensures the instance exists, and that its constructor's reset of mainActivity has
        // already happened, before the reference is stored.
        PetCafehelper.sharedDelegate ();
        inAppActivity = activity;
    }
    
    public static void setSplashActivity(SplashActivity activity)
    {
        PetCafehelper.sharedDelegate ();
        splashActivity = activity;
    }
    
    public static void setIntroActivity(IntroSplash activity)
    {
        PetCafehelper.sharedDelegate ();
        introsplash = activity;
    }
 
    /**
     * Stores the engine activity on the shared instance, then registers that instance as the
     * engine's listener. The GL-thread wrappers read cocos2dxActivity.mGLSurfaceView. Until this
     * runs, the guarded wrappers drop their calls, and runOnGLThread and
     * glthread_nativeUnityAdsResult fail on the null field.
     */
    public static void setCocos2dxActivity(final Cocos2dxActivity cocos2dxActivity) 
    {
        PetCafehelper.sharedDelegate().cocos2dxActivity = cocos2dxActivity;
        // The listener passed here is the same object whose cocos2dxActivity was just set, so
        // callbacks made during or after init already see the activity.
        Cocos2dxHelper.init(cocos2dxActivity, PetCafehelper.sharedDelegate());
    }
    
    /**
     * Lazy creation without synchronization, so the first call should come from a single thread.
     * It never returns null, so in the glthread_ guards only the cocos2dxActivity and
     * mGLSurfaceView checks can fail.
     */
    public static PetCafehelper sharedDelegate () {
        if (PetCafehelper.delegate == null) {
            PetCafehelper.delegate = new PetCafehelper ();
        }
        return PetCafehelper.delegate;
    }
   
    /**
     * Private, so sharedDelegate is the only way to create the instance. Clearing mainActivity
     * here is why the setters call sharedDelegate before storing their activity.
     */
    private PetCafehelper () {
        mainActivity = null;
    }
    
    //ip구하기
    public static String getLocalIpAddress() 
    {
    	try {
    	Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
    	    		
	    	while (en.hasMoreElements()) 
	    	{
	    		NetworkInterface intf = en.nextElement();
	    		Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
	    		
	    		while (enumIpAddr.hasMoreElements()) 
	    		{
	    			InetAddress inetAddress = enumIpAddr.nextElement();
	    			
	    			if (inetAddress.isLoopbackAddress() || !(inetAddress instanceof Inet4Address)) 
	    			{
	    				continue;
	    			}
	    			
	    			// Returns from inside both loops at the first match, so when a device has
	    			// several IPv4 interfaces, interface order decides which one is reported.
	    			return inetAddress.getHostAddress();
	    		}
	    	}
    	} catch (SocketException ex) {
    		Log.e("PetCafehelper", ex.toString());
    	} 
    	// Reached when no interface has a usable address or when listing the interfaces threw.
    	// Callers such as the HANDLER_SEND_SHOP case can therefore pass null on to native code.
    	return null;
    } 

	@Override
	public String getPhoneNumber() 
	{
		// Always the fixed text "000"; no device lookup is made.
		String phoneNum = "000";
		
		return phoneNum;
	}
	@Override
	public String getPhoneName()
	{
        // Build.DEVICE is the platform's device codename string, so this answers synchronously
        // with no activity needed.
        String phoneName =  Build.DEVICE; 
	    return phoneName;
	}
   
	/**
	 * Runs on whatever thread the engine calls from and returns the activity's pasteText result
	 * directly, unlike the posting methods that defer work to the handler.
	 */
	@Override
	public String getPaste() 
	{
		Log.d("pivotgames", "### petcafehelper getPaste in ###");
		PetCafehelper.sharedDelegate ();
	    String text = mainActivity.pasteText();
	    return text;
	}

	/**
	 * Looks up the installed package's versionName through the main activity. It returns an empty
	 * string when the lookup throws NameNotFoundException, and needs mainActivity to be set.
	 */
	public static String getAppVersion() 
	{
		PetCafehelper.sharedDelegate ();
		String version = "";
		Activity activity = mainActivity;
		
		PackageManager  pm = activity.getPackageManager();
		PackageInfo pi;
		try {
			// Flag 0 asks for the basic PackageInfo only, which is enough for versionName.
			pi = pm.getPackageInfo(activity.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
		return version;
	}
	
	/**
	 * Returns the first two characters of the configured locale's text form. For example "ko_KR"
	 * gives "ko" and "en_US" gives "en". A locale string shorter than two characters makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	public static String getCurrentLanguage() 
	{
        PetCafehelper.sharedDelegate ();
        Resources resources = mainActivity.getResources();
        
        return resources.getConfiguration().locale.toString().substring(0,2);
	}
	/**
	 * Reads the MAC address reported in the current Wi-Fi connection info, through the system
	 * service obtained from mainActivity's base context, and returns it unchanged.
	 */
	public static String getMacAddress()
	{
	    PetCafehelper.sharedDelegate ();
	    WifiManager wimanager = (WifiManager)mainActivity.getBaseContext().getSystemService(Context.WIFI_SERVICE);
	    String macAddress = wimanager.getConnectionInfo().getMacAddress();
	    return macAddress;	    
	}
	
   /**
    * Synchronous pass-through to PetCafe.getTotalRAM on the caller's thread. The sharedDelegate
    * call only ensures the instance exists.
    */
   @Override
    public double getMemorySizeCheck()
    {
        PetCafehelper.sharedDelegate ();
        double dSize = mainActivity.getTotalRAM();
        return dSize;
    }
   
   /**
    * Synchronous pass-through to the activity's own memory-usage method.
    */
   @Override
   public int fnUsingMemorySize()
   {
       PetCafehelper.sharedDelegate ();
       int nSize = mainActivity.fnUsingMemorySize();
       return nSize;
   }
   
   /**
    * Forwards the key event to the activity and always returns false, whatever the activity does
    * with it.
    */
   public static boolean fnKeyEventCheck(KeyEvent event)
   {
       mainActivity.fnKeyEventCheck(event);
       return false;
   }
	
	/**
	 * Creates the handler that turns each posted message code into a call on the given activity.
	 * The anonymous class captures this parameter, not the static field, so it keeps using this
	 * activity even if mainActivity is later reassigned.
	 */
	public static void setHandler(final PetCafe mainActivity) 
	{        
        handler = new Cocos2dxHandler(mainActivity) 
        {
            @Override
            public void handleMessage(Message msg) 
            {
                // Codes with no case here leave the switch without doing anything. The posting
                // side and this switch must be kept in step when a code is added.
                switch (msg.what) 
                {
                    case HANDLER_PLAY_VIDEO:
                    	mainActivity.PlayVideo();
                        break;
                    case HANDLER_STOP_VIDEO:
                    	Log.d("HANDLER_STOP_VIDEO", "StopVideo++++++++++++HANDLER_STOP_VIDEO");
                    	mainActivity.StopVideo();
                        break;
                    case HANDLER_SHOW_DIALOG:
                        mainActivity.showDialog(msg);
                        break;
                    case HANDLER_SHOW_DIALOG_QUIT:
                    	mainActivity.showDialog_Quit(msg);
                    	break;
                    case HANDLER_SHOW_EDITBOX_DIALOG:
                        mainActivity.showEditBoxDialog(msg);
                        break;
                    case HANDLER_PUSH_SETTING:
                    	// The cast assumes the sender stored a String in msg.obj, as pushsetting
                    	// does. Any other type throws ClassCastException on the handler's thread.
                    	String url = (String) msg.obj;
                    	mainActivity.pushsettingPC(url);
                    	break;
                    case HANDLER_LOAD_BANNER:
                    	String urlbanner = (String) msg.obj;                    	
                    	mainActivity.loadBannerOp(urlbanner);
                    	break;
                    case HANDLER_REQUEST_KAKAO_INFO:
                    {
                    	mainActivity.SendKakaoInfo();
                    	break;
                    }
                    case HANDLER_FACEBOOK_LOGIN:
                    {
                    	Log.d("HANDLER_STOP_VIDEO", "FaceBookLogin ++++++++++++HANDLER_FACEBOOK_LOGIN");
                    	mainActivity.FaceBookLogin();
                    	break;
                    }
                    case HANDLER_FACEBOOK_LOGIN_FIRST:
                    {
                    	mainActivity.FaceBookLogIn_First();
                    	break;
                    }
                    case HANDLER_GAME_INIT_JNI:
                    {
                    	// CreateDeviceUUID always yields "No_ID". Both values are queued onto the
                    	// GL thread in this order, and queued events run first in, first out, so
                    	// native code receives the UUID before the RID.
                    	String strPhoneNum = CreateDeviceUUID();
                    	glthread_nativegetUUID(strPhoneNum);
                    	// glthread_nativeSetRID calls isEmpty on this value, so PetCafe.RID must
                    	// be non-null here; an empty RID is skipped without queuing.
                    	glthread_nativeSetRID(PetCafe.RID);
                    	break;
                    }
                    case HANDLER_REQUEST_LOCAL_PUSH:
                    {
                    	// The timestamp text built by SetLocalPush is passed through unchanged.
                    	// Note that the log call concatenates it after a literal %s rather than
                    	// formatting it.
                    	String strTimeStamp = (String) msg.obj;
                    	Log.d("localpush","### local push petcafehelper ###  %s" + strTimeStamp);
                    	mainActivity.registLocalPushAlarm(strTimeStamp);
                    	break;
                    }
                    case HANDLER_REQUEST_SERVER_PUSH:
                    {
                    	String strTimeStamp = (String) msg.obj;
                    	Log.d("serverpush","### server push petcafehelper ###  %s" + strTimeStamp);
                    	mainActivity.registServerPushAlarm(strTimeStamp);
                    	break;
                    }
                    case HANDLER_REQUEST_GETFACEBOOKURL:
                    {
                    	 String strFacebookId = (String) msg.obj;
                    	 mainActivity.getFacebookUrl(strFacebookId);
                         break;
                    }
                    case HANDLER_REQUEST_SHOW_FACEBOOKACTIVITY:
                    {
                    	 // Opens SNSLoginBtnActivity from the activity's base context; nothing is
                    	 // passed to it through the intent.
                    	 Intent notyIntent = new Intent(mainActivity.getBaseContext(), SNSLoginBtnActivity.class);
                    	 mainActivity.startActivity(notyIntent);
                         break;  
                    }
                    case HANDLER_REQUEST_GET_UUID:
                    {
                    	mainActivity.getUUID();
                    	break;
                    }
                    case HANDLER_APP_CLOSE:
                    {
                    	// Exit type travels in arg1, set by fnExitApp, rather than in msg.obj.
                    	int nType = msg.arg1;
                    	mainActivity.fnExitApp(nType);
                    	break;
                    }
                    case HANDLER_REQUEST_LOG_OUT:
                    	// Only the logout action runs here. The bKakaoLogOutandAcountOut flag was
                    	// already set on the calling thread by LogOut.
                    	mainActivity.kakaoLogOut(); 
                    	break;
                    case HANDLER_REQUEST_FRIEND:
                    {
                    	Log.d("HANDLER_REQUEST_FRIEND", "HANDLER_REQUEST_FRIEND");
                    	break;
                    }
                    case HANDLER_REQUEST_ACOUNTOUT:
                    {
                    	String szexit = (String) msg.obj;
                    	// The exit string from AcountOut is handed to the activity as is.
                    	mainActivity.kakaoAcountOut(szexit);
                    	Log.d("HANDLER_REQUEST_ACOUNTOUT", "OK...");
                    	break;
                    }
                    case HANDLER_REQUEST_GO_URL_REVIEW:
                    {
                    	String szRurl = (String) msg.obj;
                    	mainActivity.goReViewPage(szRurl);
                    	break;
                    }
                    case HANDLER_REQUEST_SEND_LOG:
                    {
                    	String szLog = (String) msg.obj;
                    	mainActivity.SendLog(szLog);
                    	break;
                    }
                    case  HANDLER_REQUEST_GO_URL:
                    {
                    	// The static fields on NotifyActivity are assigned before startActivity,
                    	// so they already hold this URL and flag when the new activity starts.
                    	NotifyActivity.bReview = true;
						Log.d("noty", "### goUrlPage 1 ###");
						// goUrlPage always stores a SendWebPageMessage in msg.obj, which is why
						// this cast holds for messages from that sender.
						SendWebPageMessage webPage = (SendWebPageMessage) msg.obj;
						Log.d("noty", "### goUrlPage 2 ###");
                        NotifyActivity.szUrl = webPage.url;
                        NotifyActivity.isNoty = webPage.isNoty;
                         
                        Log.d("noty", "HANDLER_REQUEST_GO_URL IN To !!!!!!!!!!");
                         Intent notyIntent = new Intent(mainActivity.getBaseContext(), NotifyActivity.class);
                         mainActivity.startActivity(notyIntent);
                    	break;
                    }
                    case HANDLER_REQUEST_C_JAVA_CONTROL_TYPE:
                    {
                    	// Same arg1 convention as HANDLER_APP_CLOSE; the value comes from
                    	// C_JavaControlType.
                    	int nType = msg.arg1;
                    	mainActivity.C_Java_Control_Type(nType);
                    	break;
                    }
                    case  HANDLER_REQUEST_START_LOADING:
                    {
                    	// Start and end loading share one activity method and differ only in the
                    	// boolean.
                    	mainActivity.setLodingState(true);
                    	break;
                    }
                    	
                    case  HANDLER_REQUEST_END_LOADING:
                    {
                        mainActivity.setLodingState(false);
                        break;
                    }
                    	
                    case  HANDLER_REQUEST_GO_NOTICE:
                    {
                     	mainActivity.showNotice();
                    	break;
                    }
                    case HANDLER_REQUEST_GO_URL_UPDATE:
                    {
                    	String szUpdateurl = (String) msg.obj;
                    	mainActivity.goUpdatePage(szUpdateurl);
                    	break;
                    }
                    case HANDLER_SEND_SHOP:
                    {
                        // First step of a purchase. The item id from SendShopCode is remembered on
                        // the activity, then device and app details are gathered and handed to
                        // native code through glthread_nativeRegistCall.
                        String item_ID = (String) msg.obj;            
                        // Log.d throws NullPointerException on a null message, so a null item id
                        // stops the purchase here.
                        Log.d("item_ID", item_ID);
                        // When the activity is missing, the purchase is only logged and nothing is
                        // registered.
                        if(mainActivity != null)
                        {
                            // Kept for SendTIDinfo, which buys this item.
                            mainActivity.strItemID = item_ID;
                            // Package info supplies versionName for APP_VER. If the lookup fails,
                            // the break below leaves the switch and the registration call is not
                            // made.
                            PackageManager pm = mainActivity.getPackageManager();
                            PackageInfo pi;
                            try {
                                pi = pm.getPackageInfo(mainActivity.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                // This break exits the whole switch case, not just the try block.
                                break;
                            }
                        	// The phone-number slot sent to native code is always the fixed "000",
                        	// matching getPhoneNumber.
                        	String strPhoneNum = "000";
                        	Log.d("item_ID", "phoneNum   " + strPhoneNum);
                        	if(strPhoneNum == null)
                        	{
                        		strPhoneNum =  "0";
                        	}
                        	// The device's first non-loopback IPv4 address.
                        	String strP_IP = getLocalIpAddress();
                        	// Country code from the current locale, for example "KR" for ko_KR. It
                        	// is an empty string when the locale has no country.
                        	Locale loc = mainActivity.getResources().getConfiguration().locale;
                            String strContryCode = loc.getCountry();
                            // Store type sent to native code is fixed here; the same slot
                            // reappears as storeType in glthread_nativeVerifyCall.
                            String strAppType = "googleplay";
                            String packagename = pi.packageName;
                            String packageversion = pi.versionName;
                        	// Argument order must match nativeRegistCall: phone number, item id,
                        	// store type, IP, country, version. P_IP may be null when
                        	// getLocalIpAddress found no address.
                        	glthread_nativeRegistCall(strPhoneNum, item_ID, strAppType, strP_IP, strContryCode, packageversion);
                        	Log.d("item_ID", "item_ID" + item_ID + " " + strP_IP + " " + strPhoneNum);
                        }
                    	else
                    	{
                    		Log.d("inAppActivity is null", "...");
                    	}
                        break;
                    }
                                    
                    case HANDLER_SEND_REGIST:
                    {
                        // The whole Message is handed over; its obj is the SendTIDMessage built by
                        // SendTID, carrying TID and AID.
                        mainActivity.SendTIDinfo(msg);
                        break;
                    }
                    case HANDLER_SEND_VERIFY:
                    {
                         String szVerify = (String) msg.obj;            
                         break;
                    }
                    case HANDLER_SEND_CONSUME:
                    {
                         String szConsume = (String) msg.obj;            
                         // The result code is read but not forwarded; the activity's own clean-up
                         // of already-purchased items runs instead.
                         mainActivity.deleteAlreadyPurchaseItems();
                         break;
                    }
                    case HANDLER_SEND_CANCEL:
                    {
                         String szCancel = (String) msg.obj;            
                         break;
                    }
                    case HANDLER_SEND_CHEATAPP:
                    {
                    	Log.d("HANDLER_SEND_CHEATAPP", "HANDLER_SEND_CHEATAPP");
                        String szApp = (String) msg.obj;            
                        // Passes on the app name string that SendCheatAppName posted.
                        mainActivity.noCheat(szApp);
                        break;
                    }

                    case HANDLER_PROGRESS_START:
                    	// Progress start and stop map to separate activity methods, unlike the
                    	// loading state above.
                    	mainActivity.fnShowProgress();
                    	break;
                    	
                    case HANDLER_PROGRESS_STOP:
                    	mainActivity.fnStopProgress();
                    	break;
                    	
                    case HANDLER_UNITYADS_INIT:
                    {
                    	String id = (String) msg.obj;
                    	// The id string posted by UnityAdsInitJNI is forwarded unchanged to the
                    	// activity's initializer.
                    	mainActivity.InitUnityAds(id);
                        break;
                    }
                    case HANDLER_UNITYADS_SHOW:
                    {
                    	mainActivity.ShowUnityAds();
                        break;
                    }
                }
            }
                
         };
    }
	
    /**
     * Always returns the constant "No_ID"; no device identifier is read.
     */
    private static String CreateDeviceUUID() 
    {
        String strret = "No_ID";
        return strret;
    }
 
	 @Override
    public void showDialog(String pTitle, String pMessage) 
    {
        // Sending returns at once. The dialog appears only when the handler processes the message,
        // so the caller cannot rely on it being visible when this returns.
        Message msg = new Message();
        msg.what = HANDLER_SHOW_DIALOG;
        // The title and message travel together in a DialogMessage, which the activity's
        // showDialog(Message) reads back from msg.obj.
        msg.obj = new DialogMessage(pTitle, pMessage);
        handler.sendMessage(msg);
    }
	
	@Override
    public void showDialog_Quit(String pTitle, String pMessage) 
    {
        Message msg = new Message();
        msg.what = HANDLER_SHOW_DIALOG_QUIT;
        // Same DialogMessage payload as showDialog but a different code, so the activity's quit
        // variant handles it.
        msg.obj = new DialogMessage(pTitle, pMessage);
        handler.sendMessage(msg);
    }

    @Override
    public void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) 
    {
        Message msg = new Message();
        msg.what = HANDLER_SHOW_EDITBOX_DIALOG;
        // All six edit-box settings are bundled into one EditBoxMessage, because a Message has
        // only two int slots.
        msg.obj = new EditBoxMessage(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
        handler.sendMessage(msg);
    }
    
    @Override
    public void kakaosendmsg(String pId, String pMessage) 
    {
    	Message msg = new Message();
        msg.what = HANDLER_SEND_KAKAO_MSG;
        // Packs the recipient id and text into a SendKaKaoMessage under HANDLER_SEND_KAKAO_MSG.
        msg.obj = new SendKaKaoMessage(pId, pMessage);
        handler.sendMessage(msg);
    }
    @Override
    public void kakaowakesendmsg(String pId, String pMessage)
    {
        Message msg = new Message();
        msg.what = HANDLER_SEND_KAKAO_WAKE_MSG;
        // Same payload type as kakaosendmsg, under the separate HANDLER_SEND_KAKAO_WAKE_MSG code.
        msg.obj = new SendKaKaoMessage(pId, pMessage);
        handler.sendMessage(msg);
    }
    @Override
    public void pushsetting(String url) 
    { 
    	Log.d("pushsetting", "Call Sucese pushsetting !!!!!!!!!!!!");
    	Message msg = new Message();
    	msg.what = HANDLER_PUSH_SETTING;
    	// The URL rides in msg.obj, and the handler casts it back to String.
    	msg.obj = url;
		handler.sendMessage(msg);
	}
    @Override
	public void loadBanner(String url) 
    {
    	Log.d("loadBanner", "Call Sucese Banner Load !!!!!!!!!!!!");
    	Message msg = new Message();
    	// The handler passes this URL to the activity's loadBannerOp.
    	msg.what = HANDLER_LOAD_BANNER;
    	msg.obj = url;
		handler.sendMessage(msg);
		
	}
    @Override
    public void RequestKakaoInfo() 
    {
    	Log.d("RequestKakaoInfo", "call_complate!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    	Message msg = new Message();
    	// No payload; the code alone tells the handler to call SendKakaoInfo.
    	msg.what = HANDLER_REQUEST_KAKAO_INFO;
		handler.sendMessage(msg);
		
	}
    @Override
    public void StartKakaoSplash() 
    {
    	Log.d("StartKakaoSplash", "StartKakaoSplash!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    	
    	Message msg = new Message();
    	msg.what = HANDLER_REQUEST_KAKAO_SPLASH;
		handler.sendMessage(msg);
		
	}
    @Override
    public void LogOut() 
    {
    	// The log tag here reads StartKakaoSplash although this is the logout path.
    	Log.d("StartKakaoSplash", "LogOut!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    	
    	Message msg = new Message();
    	msg.what = HANDLER_REQUEST_LOG_OUT;
		handler.sendMessage(msg);
		
		// The flag is set on the calling thread right after posting, not inside the handler, so it
		// may already be true before kakaoLogOut runs.
		mainActivity.bKakaoLogOutandAcountOut = true;
	}
    @Override
    public void ReqFrienfInfo() 
    {
    	Log.d("LogOut", "LogOut!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    	
    	Message msg = new Message();
    	// The handler only logs this code; no activity method is called.
    	msg.what = HANDLER_REQUEST_FRIEND;
		handler.sendMessage(msg);
		
	}
    @Override
    public void AcountOut(String pExit) 
    {
    	Log.d("AcountOut", "AcountOut!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    	
		Message msg = new Message();
    	msg.what = HANDLER_REQUEST_ACOUNTOUT;
		// The exit reason string goes in msg.obj for kakaoAcountOut.
		msg.obj = pExit;
		handler.sendMessage(msg);
		
		// Same flag as LogOut; both logout and account removal mark it on the caller's thread.
		mainActivity.bKakaoLogOutandAcountOut = true;
	}
    @Override
    public void goUrlPage(String pUrl, boolean isNoty) 
    {
		Log.d("goUrlPage petcafeHelper In", "goUrlPage petcafeHelper In");

    	Message msg = new Message();
    	msg.what = HANDLER_REQUEST_GO_URL;
		// Both values travel together in a SendWebPageMessage, which the handler copies into
		// NotifyActivity's static fields.
		msg.obj = new SendWebPageMessage(pUrl, isNoty);
		handler.sendMessage(msg);

	}
    @Override
    public void goNotice() 
    {
    	Message msg = new Message();
    	msg.what = HANDLER_REQUEST_GO_NOTICE;
		handler.sendMessage(msg);

	}
    @Override
    public void getUUID() 
    {
    	Message msg = new Message();
    	// Posts a request so that the activity's getUUID runs on the handler's thread, not on the
    	// caller's.
    	msg.what = HANDLER_REQUEST_GET_UUID;
		handler.sendMessage(msg);

	}
    @Override
    public void startLoading() 
    {
    	Message msg = new Message();
    	// Only the code is sent; the handler turns it into setLodingState(true), and endLoading
    	// below into false.
    	msg.what = HANDLER_REQUEST_START_LOADING;
		handler.sendMessage(msg);

	}
    @Override
    public void endLoading() 
    {
    	Message msg = new Message();
    	msg.what = HANDLER_REQUEST_END_LOADING;
		handler.sendMessage(msg);

	}
    
    @Override
    public void goUrlPageReview(String pUrl)
	{
    	// A null URL posts nothing, so the review page is opened only for a non-null address.
    	if(pUrl != null)
    	{
	    	Message msg = new Message();
	    	msg.what = HANDLER_REQUEST_GO_URL_REVIEW;
			msg.obj = pUrl;
			handler.sendMessage(msg);
    	}
    }
    
    @Override
    public void C_JavaControlType(int nType)
    {
    	Message msg = new Message();
    	// The control type goes in arg1, so no object needs allocating for a single int.
    	msg.arg1 = nType;
    	msg.what = HANDLER_REQUEST_C_JAVA_CONTROL_TYPE;

		handler.sendMessage(msg);
    }
    
    @Override
    public void goUrlUpdatePage(String pUrl) 
    {
		
    	Message msg = new Message();
    	// The handler passes this URL to the activity's goUpdatePage.
    	msg.what = HANDLER_REQUEST_GO_URL_UPDATE;
		msg.obj = pUrl;
		handler.sendMessage(msg);
		
	}
    @Override
    public void SendCheatAppName(String pUrl) 
    {		
        Message msg = new Message();
        msg.what = HANDLER_SEND_CHEATAPP;
        // Despite the parameter name, this string is the app name that the handler passes to
        // noCheat.
        msg.obj = pUrl;
        handler.sendMessage(msg);
		
	}
    
    @Override
	public void runOnGLThread (final Runnable pRunnable)
    {
        // Queues the runnable on the engine's GL surface view so it runs on the renderer thread.
        // Unlike the glthread_ wrappers, there is no guard here, so it needs setCocos2dxActivity
        // to have run.
        cocos2dxActivity.mGLSurfaceView.queueEvent (pRunnable);
    }
    
    /**
     * Payload for HANDLER_SHOW_DIALOG and HANDLER_SHOW_DIALOG_QUIT; the public fields are read by
     * the activity's dialog methods.
     */
    public static class DialogMessage 
    {
        public String title;
        public String message;

        public DialogMessage(String title, String message) 
        {
            this.title = title;
            this.message = message;
        }
    }

    /**
     * Payload for HANDLER_SHOW_EDITBOX_DIALOG, carrying the title, initial text, the engine's
     * input mode, flag and return-type codes, and the length limit.
     */
    public static class EditBoxMessage 
    {
        public String title;
        public String content;
        public int inputMode;
        public int inputFlag;
        public int returnType;
        public int maxLength;

        public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) 
        {
            this.content = content;
            this.title = title;
            this.inputMode = inputMode;
            this.inputFlag = inputFlag;
            this.returnType = returnType;
            this.maxLength = maxLength;
        }
    }
    
    /**
     * Payload for both kakao message codes: the recipient id and the message text.
     */
    public static class SendKaKaoMessage 
    {
        public String id;
        public String msg;

        public SendKaKaoMessage(String id, String msg) 
        {
            this.id = id;
            this.msg = msg;
        }
    }
	
    /**
     * Payload for HANDLER_REQUEST_GO_URL: the page address and a flag that the handler copies into
     * NotifyActivity.isNoty.
     */
    public static class SendWebPageMessage 
    {
        public String url;
        public boolean isNoty;

        public SendWebPageMessage(String _url, boolean noty) 
        {
            this.url = _url;
            this.isNoty = noty;
        }
    }
    
    /**
     * Payload for HANDLER_SEND_REGIST, pairing the TID and AID strings that SendTID receives from
     * the engine.
     */
    public static class SendTIDMessage 
    {
        public String TID;
        public String AID;

        public SendTIDMessage(String TID, String AID) 
        {
            this.TID = TID;
            this.AID = AID;
        }
    }
	 /**
	  * Entry point of the purchase flow from the engine. The handler's HANDLER_SEND_SHOP case
	  * stores the item id on the activity and queues nativeRegistCall on the GL thread.
	  */
	 @Override
	 public void SendShopCode(String itemID) 
	 {
			Log.d("GCM", "SendShopCode");
				
	        Message msg = new Message();
	        msg.what = HANDLER_SEND_SHOP;
	        msg.obj = itemID;
	        handler.sendMessage(msg);
	}
	 
	 @Override
	 public void SendPetLog(String pLog) 
	 {
	        // The log text is handed to the activity's SendLog when the handler runs.
	        Message msg = new Message();
	        msg.what = HANDLER_REQUEST_SEND_LOG;
	        msg.obj = pLog;
	        handler.sendMessage(msg);
	}
      
	  @Override
	  public void SendTID(String TID,  String AID) 
	  {
			Log.d("GCM", "SendTID start ");
		    Message msg = new Message();
	        msg.what = HANDLER_SEND_REGIST;
	        // Wraps both ids so that the handler can pass the single Message to SendTIDinfo.
	        msg.obj = new SendTIDMessage(TID, AID);
	        handler.sendMessage(msg);
	        Log.d("GCM", "SendTID end ");
	}
      @Override
      public void SendVerify(String verifyCode) 
      {
    	  Log.d("GCM", "SendVerify");

	        Message msg = new Message();
	        msg.what = HANDLER_SEND_VERIFY;
	        // The verify code is posted, but its case only casts msg.obj and calls nothing.
	        msg.obj = verifyCode;
	        handler.sendMessage(msg);
	}
      @Override
      public void SendConsume(String resultCode) 
      {
    	  Log.d("GCM", "SendConsume");
	        Message msg = new Message();
	        msg.what = HANDLER_SEND_CONSUME;
	        // Triggers the activity's deleteAlreadyPurchaseItems; the result code itself is not
	        // used by the handler.
	        msg.obj = resultCode;
	        handler.sendMessage(msg);
	}
      @Override
      public void SendCnacel(String resultCode) 
      {
    	  Log.d("GCM", "SendCnacel");
	        Message msg = new Message();
	        msg.what = HANDLER_SEND_CANCEL;
	        // The cancel code is posted, and its case only casts msg.obj.
	        msg.obj = resultCode;
	        handler.sendMessage(msg);
	}
      //유니티 광고
      @Override
    public void UnityAdsInitJNI(String czID)
    {
	        Message msg = new Message();
	        // The id is delivered to InitUnityAds on the handler's thread.
	        msg.what = HANDLER_UNITYADS_INIT;
	        msg.obj = czID;
	        handler.sendMessage(msg);
	}
      @Override
	public void UnityAdsShowJNI()
	{
	        Message msg = new Message();
	        // No payload; the handler calls ShowUnityAds.
	        msg.what = HANDLER_UNITYADS_SHOW;
	        handler.sendMessage(msg);
	}
      /**
       * Answered synchronously on the caller's thread from the activity's isShowUnityAds, with no
       * message posted.
       */
      @Override
    public boolean isUnityAdsJNI()
	{
    	Log.d("unisty ads", "### isUnityAdsJni in ###");
        PetCafehelper.sharedDelegate();
        return mainActivity.isShowUnityAds();
	}
      
      @Override
      public void PlayVideo() 
      {
    	 
	    	Message msg = new Message();
	        // Both video calls only post a code; PlayVideo and StopVideo run later on the
	        // activity.
	        msg.what = HANDLER_PLAY_VIDEO;
	        handler.sendMessage(msg);

      }
      @Override
      public void StopVideo() 
      {
	    	Log.d("HANDLER_STOP_VIDEO", "StopVideo++++++++++++HANDLER_STOP_VIDEO2");
	        Message msg = new Message();
	        msg.what = HANDLER_STOP_VIDEO;
	        handler.sendMessage(msg);
        	  
	  }
      @Override
      public void FaceBookLogin() 
      {
	    	Message msg = new Message();
	        // Triggers the activity's FaceBookLogin through the handler, while FaceBookLoginFirst
	        // below posts a separate code for FaceBookLogIn_First.
	        msg.what = HANDLER_FACEBOOK_LOGIN;
	        handler.sendMessage(msg);
        	  
	  }
      @Override
      public void SetLocalPush(String strMessage) 
      {
	    	Message msg = new Message();
	        msg.what = HANDLER_REQUEST_LOCAL_PUSH;
	        // The string is handed to registLocalPushAlarm; SetServerPush below does the same for
	        // registServerPushAlarm.
	        msg.obj = strMessage;
	        handler.sendMessage(msg);
      }
      
      @Override
      public void SetServerPush(String strMessage) 
      {
	    	Message msg = new Message();
	        msg.what = HANDLER_REQUEST_SERVER_PUSH;
	        msg.obj = strMessage;
	        handler.sendMessage(msg);
      }
      
      @Override
      public void getFaceBookUrl(String strFaceBookId) 
      {
	    	Message msg = new Message();
	        // The id is passed to the activity's getFacebookUrl on the handler's thread.
	        msg.what = HANDLER_REQUEST_GETFACEBOOKURL;
	        msg.obj = strFaceBookId;
	        handler.sendMessage(msg);
      }
      
      @Override
      public void FaceBookLoginButtonShow() 
      {
	    	Message msg = new Message();
	        // The handler starts SNSLoginBtnActivity in response.
	        msg.what = HANDLER_REQUEST_SHOW_FACEBOOKACTIVITY;
	        handler.sendMessage(msg);
      }
      
      @Override
      public void FaceBookLoginFirst() 
      {
	    	Message msg = new Message();
	        msg.what = HANDLER_FACEBOOK_LOGIN_FIRST;
	        handler.sendMessage(msg);
      }
      @Override
      public void SetGameInitJNI() 
      {
    	Message msg = new Message();
        // Asks the handler to send the device id and PetCafe.RID down to native code in that
        // order.
        msg.what = HANDLER_GAME_INIT_JNI;
        handler.sendMessage(msg);
      }
      
      @Override
      public void fnStartProgress() 
	  {
    	Message msg = new Message();
		// The handler maps this code to fnShowProgress on the activity.
		msg.what = HANDLER_PROGRESS_START;
		handler.sendMessage(msg);
	  }
      
      @Override
      public void fnStopProgress() 
      {
	    Message msg = new Message();
		msg.what = HANDLER_PROGRESS_STOP;
		handler.sendMessage(msg);
	  }
      
      @Override
      public void fnExitApp(int nType)
      {
          Message msg = new Message();
          // The exit type is carried in arg1, and the handler passes it to fnExitApp.
          msg.arg1 = nType;
          msg.what = HANDLER_APP_CLOSE;
          handler.sendMessage(msg);
      }
        
      /**
       * Called directly on the caller's thread with no message posted, like the Google sign-in,
       * achievement and leaderboard methods below.
       */
      @Override
      public void RestartApp()
      {
            mainActivity.RestartPetVillage();
      }
       
	  /**
	   * Maps the active network to this class's codes. For example, Wi-Fi gives 1, mobile data
	   * gives 2, and no active network gives 0. A network of any other type, such as Ethernet,
	   * also falls through to 0.
	   */
	  @Override
      public int getConnectivityStatus() 
      {
          ConnectivityManager cm = (ConnectivityManager)mainActivity.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        
          NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
          // getActiveNetworkInfo returns null when nothing is connected, which leads straight to
          // TYPE_NOT_CONNECTED.
          if (null != activeNetwork) {
              if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                  return TYPE_WIFI;
              
              if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                  return TYPE_MOBILE;
          } 
          return TYPE_NOT_CONNECTED;
      }
	  	
	  @Override
	  public void GooglesignIn_Login() 
	  {
		 // Starts the activity's login-flavoured Google sign-in, which is distinct from
		 // GooglesignIn below.
		 mainActivity.GooglesignInClicked_Login();  
	  }

	  @Override
	  public void GooglesignIn() 
	  {
		  
		 mainActivity.GooglesignInClicked();  
	  }
	  
	  @Override
	  public void GooglesignOut() 
	  {
		  mainActivity.GooglesignOutclicked();
	  }
	  
	  @Override
	  public void UIHide() 
	  {
		   // Forwards the request to hide the window UI to the activity on the caller's thread.
		   mainActivity.WindowUI_Hide();
	  }
	  
	  @Override
	  public void setShowGoogleAchive() 
		{
		  mainActivity.setShowGoogleAchive();
		}

	    @Override
		public void setShowGoogleLeaderboard() 
		{
	    	 mainActivity.setShowGoogleLeaderboard();
		}

	    @Override
		public void setAddGoogleAchive(int nAchiveType) 
		{
	    	 // The achievement type number from the engine is passed unchanged to the activity.
	    	 mainActivity.setAddGoogleAchive(nAchiveType);
		}

	    @Override
		public void setAddGoogleLeaderboard(int nLeaderType,int nIncrease) 
		{
	    	 // Forwards both the leaderboard type and the amount to add.
	    	 mainActivity.setAddGoogleLeaderboard(nLeaderType,nIncrease);
		}
	    
		@Override
		public void sendAppsFly(int nAFType,  int nAFParam) 
		{
			 // The numbers are concatenated without a separator, so type 3 with parameter 12 logs
			 // as "312".
			 Log.d("Tag", "sendAppsFly " + nAFType + nAFParam);
	    	 mainActivity.sendAppsFly(nAFType, nAFParam);		
		}

		@Override
		public void sendAppsFly_Credit(int nAFType, int nPrice, String strPType, String strCID) 
		{
			 // Passes the type, price, payment type and id straight through to the activity.
			 Log.d("Tag", "sendAppsFly_Credit " + nAFType + nPrice + strPType + strCID);
	    	 mainActivity.sendAppsFly_Credit(nAFType, nPrice, strPType, strCID);		
		}
		
		@Override
		public void ReconnectWifi() 
		{		
			// Runs on the caller's thread, so whatever the activity's ReconnectWifi does happens
			// there.
			mainActivity.ReconnectWifi();		
		}

	@Override
	public String getContry() 
	{		
		// Country and language come from the activity's own methods, not from getCurrentLanguage
		// above.
		return mainActivity.getContry();
	}
	
	@Override
	public String getLanguage()
	{
		return mainActivity.getLanguage();   
	}
	
	/**
	 * Entry points implemented in the game's native library. Apart from nativeGetPlayState, they
	 * are called only from the Runnables queued by the glthread_ wrappers below, so they run on
	 * the GL thread.
	 */
	private static native void nativeUnityAdsResult(int nResult);
	private static native void nativeSetProductInfo(String ItemID, String PriceInfo);
	private static native void nativeShowLogIn();
	private static native void nativePushDoGet();
	private static native void nativePushCreateFriend();
	private static native void nativeGetGoogleUserInfo(String user_id, String name, String url);
	private static native void nativeOneDayNotyViewClose();
	private static native void nativeINGameFacebookURL(String user_id, String name, String url);
	private static native void nativeFacebookLoginGuest();
	private static native void nativeSetFacebookStateChange(boolean bislogin);
	private static native void nativeGetFacebookUserInfo(String user_id, String name, String url);
	private static native void nativeGetFacebookFriendInfo(String user_id, String name, String url);
	private static native int nativeGetPlayState();
	private static native void nativeGetVerSion(String strVer);
	private static native void nativeBackKey();
	static private native void nativegetUUID(String strUUID);
	static private native void nativeSetRID(String RID);
	static private native void nativeSetLocale(String country, String language);
	/**
	 * The friend and non-friend calls pass message_blocked as an int, not a boolean.
	 */
	private static native void nativeGetKaKaoFriendInfo(int count, String user_id, String nickname, String profile_image_url, int message_blocked);
	private static native void nativeRefreshFriendInfo(int nSame);
	private static native void nativeGetKaKaoNonFriendInfo(int count, String user_id, String nickname, String profile_image_url, int message_blocked);
	private static native void nativeGetKaKaoUserinfo(int nStattus, String message, String user_id, String nickname, String profile_image_url, String hashed_tack_id, int message_blocked);
	private static native void nativeSendkakaoInfoEnd();
	private static native void nativeLogOut();
	private static native void nativeAcountOut();
	private static native void nativeResponseBillingSuccess();
	private static native void nativeResponseBillingFailure();
	private static native void nativeResponseBilling(int count);
	private static native void nativeRegistCall(String P_NUM, String itemID, String storeType, String P_IP, String ContryCode, String APP_VER);
	private static native void nativeVerifyCall(String storeType,String AID, String itemID, String P_NUM, String TID, String Purchases, String Signature);
	private static native void nativeConsumeDataCall(String P_NUM, String TID);
	private static native void nativeCancelTransactionCall(String P_NUM, String TID);
	private static native void nativeMacAddress(String macAddress);
	
	/**
	 * Queues the ad result onto the GL thread. Unlike the other wrappers it has no guard, so it
	 * needs cocos2dxActivity and its surface view to be set.
	 */
	public static void glthread_nativeUnityAdsResult(final int nResult) {
        PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
        {
            @Override
            public void run() 
            {
            	Log.d("FaceBook:","glthread_nativeUnityAdsResult = " + nResult);
            	PetCafehelper.nativeUnityAdsResult(nResult);
            }
        });
    }
	
	/**
	 * Delivers one product's price text to native code on the GL thread.
	 */
	public static void glthread_nativeSetProductInfo(final String ItemID, final String PriceInfo)
    {
		// When the engine activity or its surface view is missing, the call is dropped silently
		// and native code never hears of it.
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			// Arguments are captured as finals, so the Runnable sends the values as they were when
			// this was called, even though it runs later.
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeSetProductInfo(ItemID, PriceInfo);
	            }
	        });
		}
    }
	
	public static void glthread_nativePushDoGet() 
	{
		// Same guard-and-queue pattern as the wrappers around it; only the native target and its
		// arguments differ.
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("Push","glthread_nativePushDoGet = ");
	            	PetCafehelper.nativePushDoGet();
	            }
	        });
		}
    }
	
	public static void glthread_nativePushCreateFriend() 
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("Push","glthread_nativePushCreateFriend = ");
	            	PetCafehelper.nativePushCreateFriend();
	            }
	        });
		}
    }
	
	public static void glthread_nativeGetGoogleUserInfo(final String user_id, final String name, final String url) 
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("GoogleUserInfo:","GoogleUserInfo: glthread_nativeGetGoogleUserInfo");
	            	PetCafehelper.nativeGetGoogleUserInfo(user_id, name, url);
	            }
	        });
		}
    }
	
	public static void glthread_nativeOneDayNotyViewClose() 
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("FaceBook:","nativeOneDayNotyViewClose = ");
	            	PetCafehelper.nativeOneDayNotyViewClose();
	            }
	        });
		}
    }
	
	/**
	 * The log text names nativeGetFacebookFriendInfo, but the call made is
	 * nativeINGameFacebookURL.
	 */
	public static void glthread_nativeInGameFacebookURL(final String user_id, final String name, final String url) 
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("updateView InPut","updateView InPut = nativeGetFacebookFriendInfo In Name = " + name);
	            	PetCafehelper.nativeINGameFacebookURL(user_id, name, url);
	            }
	        });
		}
    }
	
	public static void glthread_nativeFacebookLoginGuest()
     {
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	       
	       {
	            	// The log names a login-failure function, while the call made is
	            	// nativeFacebookLoginGuest.
	            	Log.d("Login Test ", "Login Test :: glthread_nativeIsFacebookLoginFailed _ helper");
	            	PetCafehelper.nativeFacebookLoginGuest();
	            	Log.d("Login Test ", "Login Test :: glthread_nativeIsFacebookLoginFailed _ helper End");
	            }
	        });
		}
     }
	
	/**
	 * The Java name differs from its target: this queues nativeShowLogIn.
	 */
	public static void glthread_nativeShowLoginBtn()
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeShowLogIn();
	            }
	        });
		}
    }
	
	public static void glthread_nativeSetFacebookStateChange(final boolean bislogin)
    {
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("FaceBook:","FaceBook: glthread_nativeSetFacebookStateChange");
	            	PetCafehelper.nativeSetFacebookStateChange(bislogin);
	            }
	        });
		}
    }
	
	public static void glthread_nativeGetFacebookUserInfo(final String user_id, final String name, final String url) 
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("FaceBook:","FaceBook: glthread_nativeGetFacebookUserInfo");
	            	PetCafehelper.nativeGetFacebookUserInfo(user_id, name, url);
	            }
	        });
		}
    }
	
	public static void glthread_nativeGetFacebookFriendInfo(final String user_id, final String name, final String url) 
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("updateView InPut","updateView InPut = nativeGetFacebookFriendInfo In");
	            	PetCafehelper.nativeGetFacebookFriendInfo(user_id, name, url);
	            }
	        });
		}
    }
	
	/**
	 * Calls native code directly on the caller's thread and returns its answer, since a queued
	 * Runnable could not hand back a value. The bPlay value in the log is not what is returned.
	 */
	public static int GetPlayState()
	{
		Log.d("glthread_nativeGetPlayState", "glthread_nativeGetPlayState+" + bPlay);
		int nPlayState = PetCafehelper.nativeGetPlayState();
		
		return nPlayState; 
	}
	
	public static void glthread_nativeGetVerSion(final String strVer) 
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeGetVerSion(strVer);
	            }
	        });
		}
	}
    
    public static void glthread_nativeBackKey() 
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeBackKey();
	            }
	        });
		}
    }
    
    public static void glthread_nativegetUUID(final String strUUID) 
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativegetUUID(strUUID);
	            }
	        });
		}
    }
    
    /**
     * An empty RID is skipped. isEmpty is evaluated before the other checks, so RID must be
     * non-null.
     */
    public static void glthread_nativeSetRID(final String RID) 
    {
    	if(!RID.isEmpty() && PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	Log.d("RID:","RID: glthread_nativeSetRegistrationID=" + RID);
	            	PetCafehelper.nativeSetRID(RID);
	            }
	        });
		}
    }
    
    public static void glthread_nativeSetLocale(final String country, final String language) 
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeSetLocale(country, language);
	            }
	        });
		}
    }
    
    public static void glthread_nativeGetKaKaoFriendInfo(final int count, final String user_id, final String nickname, final String profile_image_url, final int message_blocked) 
	{
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeGetKaKaoFriendInfo(count, user_id, nickname, profile_image_url, message_blocked);
	            }
	        });
		}
    }
    
    /**
     * The native side takes an int, so the Runnable converts true to 1 and false to 0.
     */
    public static void glthread_nativeRefreshFriendInfo(final boolean bSame) 
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	int nSame = 0;
	            	if(bSame)
	            	{
	            		nSame = 1;
	            	}
	            	PetCafehelper.nativeRefreshFriendInfo(nSame);
	            }
	        });
		}
    }
    
    public static void glthread_nativeGetKaKaoNonFriendInfo(final int count, final String user_id, final String nickname, final String profile_image_url, final int message_blocked) 
	{
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeGetKaKaoNonFriendInfo(count, user_id, nickname, profile_image_url, message_blocked);
	            }
	        });
		}
    }
    
    /**
     * Seven arguments go to nativeGetKaKaoUserinfo in the same order they arrive, starting with
     * the status number and ending with message_blocked.
     */
    public static void glthread_nativeGetKaKaoUserinfo(final int nStattus, final String message, final String user_id, final String nickname, final String profile_image_url, final String hashed_tack_id, final int message_blocked) 
	{
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeGetKaKaoUserinfo(nStattus, message, user_id, nickname, profile_image_url, hashed_tack_id, message_blocked);
	            }
	        });
		}
    }
    
    /**
     * No arguments; queues nativeSendkakaoInfoEnd on the GL thread.
     */
    public static void glthread_nativeSendkakaoInfoEnd()  
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeSendkakaoInfoEnd();
	            }
	        });
		}
    }
    
    public static void glthread_nativeLogOut()  
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeLogOut();
	            }
	        });
		}
    }
    
    public static void glthread_nativeAcountOut()  
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeAcountOut();
	            }
	        });
		}
    }
    
    /**
     * Billing success and failure are separate native calls with no payload; nativeResponseBilling
     * below carries a count instead.
     */
    public static void glthread_nativeResponseBillingSuccess()  
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeResponseBillingSuccess();
	            }
	        });
		}
    }
    
    public static void glthread_nativeResponseBillingFailure()  
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeResponseBillingFailure();
	            }
	        });
		}
    }
    
    public static void glthread_nativeResponseBilling(final int count)  
    {
    	if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeResponseBilling(count);
	            }
	        });
		}
    }
    
    /**
     * Final hop of the HANDLER_SEND_SHOP case. The six strings keep the order in which the handler
     * gathered them, and P_IP can be null.
     */
    public static void glthread_nativeRegistCall(final String P_NUM, final String itemID, final String storeType, final String P_IP, final String ContryCode, final String APP_VER)
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeRegistCall(P_NUM, itemID, storeType, P_IP, ContryCode, APP_VER);
	            }
	        });
		}
	}
	
	/**
	 * Seven strings go through in this order: store type, AID, item id, phone number, TID,
	 * purchase data and signature. Reordering them here would silently mismatch the native
	 * parameters.
	 */
	public static void glthread_nativeVerifyCall(final String storeType, final String AID, final String itemID, final String P_NUM, final String TID, final String Purchases, final String Signature)
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeVerifyCall(storeType, AID, itemID, P_NUM, TID, Purchases, Signature);
	            }
	        });
		}
	}
	
	/**
	 * Consume and cancel take the same phone number and TID pair but reach different native
	 * functions.
	 */
	public static void glthread_nativeConsumeDataCall(final String P_NUM, final String TID)
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeConsumeDataCall(P_NUM, TID);
	            }
	        });
		}
	}
	
	public static void glthread_nativeCancelTransactionCall(final String P_NUM, final String TID)
	{
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null && PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null)
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(new Runnable() 
	        {
	            @Override
	            public void run() 
	            {
	            	PetCafehelper.nativeCancelTransactionCall(P_NUM, TID);
	            }
	        });
		}
	}
	
	/**
	 * Hands the given address text to native code on the GL thread, behind the same guard as the
	 * other wrappers.
	 */
	public static void glthread_nativeMacAddress(final String macAddress) 
    {
		if(PetCafehelper.sharedDelegate() != null && PetCafehelper.sharedDelegate().cocos2dxActivity != null
				&& PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView != null) 
		{
			PetCafehelper.sharedDelegate().cocos2dxActivity.mGLSurfaceView.queueEvent(
					new Runnable() 
					{
						@Override
						public void run()
						{
							PetCafehelper.nativeMacAddress(macAddress);
						}
			     	});
			}
	}		
}
