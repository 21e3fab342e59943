/*
 * Runs the cocos2d-x engine's activity and carries out, on the Android side, what the engine asks
 * for through PetCafehelper: dialogs, loading and video overlays, sign-in, pushes and alarms,
 * purchases, ads, analytics and device facts. Answers go back through PetCafehelper's
 * glthread_native methods, each of which queues an event on the engine's GL view that calls the
 * matching native method. onCreate registers this activity with PetCafehelper and then sends the
 * version, locale and MAC address. State is shared through statics: bProcessCheck and RID here,
 * the Kakao caches in SplashActivity, NotifyActivity's url fields and PetCafehelper.bPlay. A
 * purchase needs SendShopCode to set strItemID before SendTIDinfo runs.
 */
package com.ixnovan.impian;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.android.vending.billing.PlayBilling;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSession;
import com.google.android.gms.games.PlayGames;
import com.kakao.KakaoSession;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;

// ---------------------------------------------------------------------------------------------------
// Game Activity Class: the engine's screen, and what PetCafehelper's handler asks of Android
// ---------------------------------------------------------------------------------------------------
public class PetCafe extends Cocos2dxActivity {
    /**
     * pushsettingPC passes this to GCMReceiver when pushes are turned on, and the REGISTER request
     * carries it as its sender extra.
     */
    static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    // What glthread_nativeUnityAdsResult reports.
    static final int UNITY_ADS_NOT_SHOWN = 0;
    static final int UNITY_ADS_SHOWN = 1;

    /** True while the game is in front: pushes then go to the engine instead of the status bar. */
    public static boolean bProcessCheck = false;
    /** The push registration id handed to the engine; empty sends nothing. */
    public static String RID = "";
    /**
     * Reset to false once a Kakao logout or unlink has been sent to the engine.
     */
    public boolean bKakaoLogOutandAcountOut = false;
    /** The item of the last SendShopCode, bought by SendTIDinfo. */
    String strItemID;
    int nJavaControlType;

    /**
     * Non-null only while an intro video is attached to the content; StopVideo nulls it.
     */
    private VideoView videoView;
    /**
     * Created by the first setLodingState call and kept, so later calls only toggle its
     * visibility.
     */
    private ProgressBar loadingView;
    /**
     * Non-null exactly while the progress dialog is showing, so a second fnShowProgress does not
     * stack another dialog.
     */
    private ProgressDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with PetCafehelper before the calls below, which queue the
        // version, locale and MAC address for the engine.
        PetCafehelper.setActivity(this);
        PetCafehelper.setCocos2dxActivity(this);
        // Hardware volume keys then adjust the music stream even when no sound is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        PetCafehelper.glthread_nativeGetVerSion(PetCafehelper.getAppVersion());
        PetCafehelper.glthread_nativeSetLocale(getContry(), getLanguage());
        PetCafehelper.glthread_nativeMacAddress(PetCafehelper.getMacAddress());
    }

    @Override
    protected void onResume() {
        super.onResume();
        bProcessCheck = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        bProcessCheck = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The helper sees every key event, both down and up. Back is then consumed in both
        // directions, so onBackPressed never runs and the activity never finishes on its own.
        PetCafehelper.fnKeyEventCheck(event);
        // Back belongs to the game: the engine decides whether to quit.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    public void fnKeyEventCheck(KeyEvent event) {
        // Only the release counts, so one Back press makes one native call instead of two.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            PetCafehelper.glthread_nativeBackKey();
        }
    }

    // ----- dialogs, loading and video -----

    public void showDialog(Message msg) {
        // Title and message arrive in the message's obj; OK only closes the dialog.
        PetCafehelper.DialogMessage dialog = (PetCafehelper.DialogMessage) msg.obj;
        new AlertDialog.Builder(this).setTitle(dialog.title).setMessage(dialog.message)
                .setPositiveButton("OK", null).show();
    }

    public void showDialog_Quit(Message msg) {
        PetCafehelper.DialogMessage dialog = (PetCafehelper.DialogMessage) msg.obj;
        new AlertDialog.Builder(this).setTitle(dialog.title).setMessage(dialog.message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        // OK ends the game through fnExitApp; Cancel only dismisses the dialog.
                        fnExitApp(0);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    public void showEditBoxDialog(Message msg) {
        PetCafehelper.EditBoxMessage box = (PetCafehelper.EditBoxMessage) msg.obj;
        // Final so that the OK listener can read the typed text when it is clicked.
        final EditText edit = new EditText(this);
        // A max length of 0 or less means no limit.
        if (box.maxLength > 0) {
            edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(box.maxLength)});
        }
        edit.setText(box.content);
        // The text reaches the engine only on OK. Closing the dialog any other way, such as with
        // Back, leaves setEditTextDialogResult uncalled.
        new AlertDialog.Builder(this).setTitle(box.title).setView(edit)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        Cocos2dxHelper.setEditTextDialogResult(edit.getText().toString());
                    }
                }).show();
    }

    public void setLodingState(boolean bLoading) {
        // Adds one centred ProgressBar over the content the first time. GONE rather than
        // INVISIBLE, so a hidden bar takes no layout space.
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            addContentView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(bLoading ? View.VISIBLE : View.GONE);
    }

    public void fnShowProgress() {
        if (proDialog == null) {
            // The dialog has no title and is shown at once.
            proDialog = ProgressDialog.show(this, null, "Loading...");
        }
    }

    public void fnStopProgress() {
        if (proDialog != null) {
            proDialog.dismiss();
            // Nulling the field lets the next fnShowProgress create a fresh dialog.
            proDialog = null;
        }
    }

    public void PlayVideo() {
        // Any running video is cleared first, so two views never stack. StopVideo also sets bPlay
        // to false, so bPlay must be set to true after it.
        StopVideo();
        PetCafehelper.bPlay = true;
        videoView = new VideoView(this);
        // Plays the raw intro resource through an android.resource URI built from the package name
        // and the resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                // A video that ends on its own gets the same cleanup as a stop request: the view
                // is removed and bPlay is cleared.
                StopVideo();
            }
        });
        addContentView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.start();
    }

    public void StopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            videoView = null;
        }
        // bPlay is cleared even when no video was attached.
        PetCafehelper.bPlay = false;
    }

    // ----- web pages and screens -----

    public void loadBannerOp(String url) {
        // NotifyActivity takes its url and mode from static fields, so they must be set before
        // startActivity, and a later call overwrites them.
        NotifyActivity.szUrl = url;
        NotifyActivity.isNoty = false;
        startActivity(new Intent(this, NotifyActivity.class));
    }

    public void showNotice() {
        startActivity(new Intent(this, PetCafeWebView.class));
    }

    public void goReViewPage(String url) {
        // If no installed app can view the url, startActivity throws ActivityNotFoundException;
        // the same holds for goUpdatePage.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void goUpdatePage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void FaceBookLogIn_First() {
        startActivity(new Intent(this, AgreeSplash.class));
    }

    public void StartSNS_ButtonActivity() {
        startActivity(new Intent(this, SNSLoginBtnActivity.class));
    }

    // ----- sign-in: Google Play Games, Facebook, Kakao -----

    public void Start_GooglePlayLogin() {
        // A null result means there is no signed-in player, and the engine is told to show its
        // sign-in button. Otherwise the three strings go to the engine in the order they were
        // returned.
        String[] player = PlayGames.signIn(this);
        if (player == null) {
            PetCafehelper.glthread_nativeShowLoginBtn();
        } else {
            PetCafehelper.glthread_nativeGetGoogleUserInfo(player[0], player[1], player[2]);
        }
    }

    public void GooglesignInClicked_Login() {
        Start_GooglePlayLogin();
    }

    public void GooglesignInClicked() {
        Start_GooglePlayLogin();
    }

    public void GooglesignOutclicked() {
        PlayGames.signOut();
    }

    public void setShowGoogleAchive() {
        // When not signed in, this starts sign-in instead of the screen, and the caller must ask
        // again after signing in; the leaderboard screen below works the same way.
        if (PlayGames.isSignedIn()) {
            startActivity(PlayGames.getAchievementsIntent());
        } else {
            Start_GooglePlayLogin();
        }
    }

    public void setShowGoogleLeaderboard() {
        if (PlayGames.isSignedIn()) {
            startActivity(PlayGames.getLeaderboardsIntent());
        } else {
            Start_GooglePlayLogin();
        }
    }

    public void setAddGoogleAchive(int nAchiveType) {
        // Unlocks and increments made while signed out are dropped, not queued. The id is the
        // decimal form of the number, e.g. 12 becomes "12".
        if (PlayGames.isSignedIn()) {
            PlayGames.unlock(String.valueOf(nAchiveType));
        }
    }

    public void setAddGoogleLeaderboard(int nLeaderType, int nIncrease) {
        if (PlayGames.isSignedIn()) {
            PlayGames.increment(String.valueOf(nLeaderType), nIncrease);
        }
    }

    public void FaceBookLogin() {
        String id = FacebookSession.logIn(this);
        // A null id means there was no Facebook login. The engine is told to go on as a guest and
        // gets no state change.
        if (id == null) {
            PetCafehelper.glthread_nativeFacebookLoginGuest();
            return;
        }
        // The state change is sent before the user info.
        PetCafehelper.glthread_nativeSetFacebookStateChange(true);
        PetCafehelper.glthread_nativeGetFacebookUserInfo(id, FacebookSession.getName(id), FacebookSession.getPictureUrl(id));
    }

    public void getFacebookUrl(String id) {
        PetCafehelper.glthread_nativeInGameFacebookURL(id, FacebookSession.getName(id), FacebookSession.getPictureUrl(id));
    }

    /** Takes the signed-in Kakao user and friends into SplashActivity, sends what it holds, then the end mark. */
    public void SendKakaoInfo() {
        // Only an open session refreshes SplashActivity's cached profile and friend lists.
        // Otherwise whatever was cached earlier, possibly null, is sent.
        if (KakaoSession.isOpen()) {
            SplashActivity._sKakao_My_Info = KakaoSession.getProfile();
            SplashActivity._Kakao_Friend_Info_Array = KakaoSession.getFriends();
            SplashActivity._Kakao_nFriend_Info_Array = KakaoSession.getNonFriends();
        }
        JSONObject me = SplashActivity._sKakao_My_Info;
        if (me != null) {
            // optInt gives 0 and optString gives an empty string for a missing key, so a partial
            // profile still sends every field.
            PetCafehelper.glthread_nativeGetKaKaoUserinfo(me.optInt("nStattus"), me.optString("message"),
                    me.optString("user_id"), me.optString("nickname"), me.optString("profile_image_url"),
                    me.optString("hashed_tack_id"), me.optInt("message_blocked"));
        }
        // Friends go before non-friends. The end mark is sent even when no profile or friend was
        // sent, so the engine always gets it.
        sendKakaoFriends(SplashActivity._Kakao_Friend_Info_Array, true);
        sendKakaoFriends(SplashActivity._Kakao_nFriend_Info_Array, false);
        PetCafehelper.glthread_nativeSendkakaoInfoEnd();
    }

    private void sendKakaoFriends(JSONArray friends, boolean bFriend) {
        // A null array sends nothing. Every call carries the list's full length, so with three
        // friends each of the three calls passes 3.
        for (int i = 0; friends != null && i < friends.length(); i++) {
            JSONObject friend = friends.optJSONObject(i);
            if (bFriend) {
                PetCafehelper.glthread_nativeGetKaKaoFriendInfo(friends.length(), friend.optString("user_id"),
                        friend.optString("nickname"), friend.optString("profile_image_url"), friend.optInt("message_blocked"));
            } else {
                PetCafehelper.glthread_nativeGetKaKaoNonFriendInfo(friends.length(), friend.optString("user_id"),
                        friend.optString("nickname"), friend.optString("profile_image_url"), friend.optInt("message_blocked"));
            }
        }
    }

    public void kakaoLogOut() {
        KakaoSession.logout();
        PetCafehelper.glthread_nativeLogOut();
        bKakaoLogOutandAcountOut = false;
    }

    public void kakaoAcountOut(String szExit) {
        // szExit is only logged.
        Log.d("kakaoAcountOut", "exit = " + szExit);
        KakaoSession.unlink();
        PetCafehelper.glthread_nativeAcountOut();
        bKakaoLogOutandAcountOut = false;
    }

    // ----- pushes -----

    public void pushsettingPC(String value) {
        // Only the exact string "1" registers; any other value, null included, unregisters.
        if ("1".equals(value)) {
            GCMReceiver.requestRegistGCM(this, GCM_SENDER_ID);
        } else {
            GCMReceiver.requestUnregistGCM(this);
        }
    }

    /** "<seconds>:<id>:<text>": AlarmReceiver gets msg "<id>:<text>" when the time is up. */
    public void registLocalPushAlarm(String strTimeStamp) {
        // registAlarm keeps everything after the first colon as the message, e.g. "600:8:Time: 5
        // min left" fires in 600 s with msg "8:Time: 5 min left".
        registAlarm(strTimeStamp, new Intent(this, AlarmReceiver.class), "msg");
    }

    /** "<seconds>:<type>,<name>": PetCafeBroadcastReceiver gets the push message when the time is up. */
    public void registServerPushAlarm(String strTimeStamp) {
        // The alarm sends the same action a server push uses, aimed explicitly at
        // PetCafeBroadcastReceiver, so a timed message takes the server-push path.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setClass(this, PetCafeBroadcastReceiver.class);
        registAlarm(strTimeStamp, intent, "message");
    }

    private void registAlarm(String strTimeStamp, Intent intent, String extra) {
        // Limit 2 splits only at the first colon, so colons inside the message survive. A string
        // with no colon yields one part, and indexing the second part throws. A non-numeric first
        // part makes parseLong throw.
        String[] strTemp = strTimeStamp.split(":", 2);
        intent.putExtra(extra, strTemp[1]);
        // The request code is the message's hash, so alarms with different messages coexist.
        // Repeating the same message matches the earlier PendingIntent, which FLAG_UPDATE_CURRENT
        // updates, and the new alarm replaces the old one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, strTemp[1].hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time of now plus seconds × 1000, e.g.
        // "30:…" fires 30000 ms ahead.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(strTemp[0]) * 1000, pendingIntent);
    }

    // ----- purchases, ads and analytics -----

    public void SendTIDinfo(Message msg) {
        PetCafehelper.SendTIDMessage tid = (PetCafehelper.SendTIDMessage) msg.obj;
        // strItemID must already hold the item set by SendShopCode.
        String strPhoneNum = PetCafehelper.sharedDelegate().getPhoneNumber();
        PlayBilling.Purchase purchase = PlayBilling.buy(this, strItemID, tid.TID);
        // A null purchase means the item was not paid for. A cancel for this TID is reported
        // first, then a billing failure.
        if (purchase == null) {
            PetCafehelper.glthread_nativeCancelTransactionCall(strPhoneNum, tid.TID);
            PetCafehelper.glthread_nativeResponseBillingFailure();
            return;
        }
        // Verification gets the store name, the AID and TID from the message, and the purchase's
        // data and signature.
        PetCafehelper.glthread_nativeVerifyCall("googleplay", tid.AID, strItemID, strPhoneNum, tid.TID, purchase.data, purchase.signature);
    }

    /** Consumes every purchase the store holds as bought, so it can be bought again. */
    public void deleteAlreadyPurchaseItems() {
        String strPhoneNum = PetCafehelper.sharedDelegate().getPhoneNumber();
        for (PlayBilling.Purchase purchase : PlayBilling.getPurchases()) {
            PlayBilling.consume(purchase);
            // Each consume reports the purchase's payload, which carries the TID given at buy
            // time.
            PetCafehelper.glthread_nativeConsumeDataCall(strPhoneNum, purchase.payload);
        }
        // Success is reported even when the store held nothing.
        PetCafehelper.glthread_nativeResponseBillingSuccess();
    }

    public void InitUnityAds(String id) {
        UnityAds.initialize(this, id);
    }

    public void ShowUnityAds() {
        // A true show result maps to UNITY_ADS_SHOWN and a false one to UNITY_ADS_NOT_SHOWN.
        PetCafehelper.glthread_nativeUnityAdsResult(UnityAds.show(this) ? UNITY_ADS_SHOWN : UNITY_ADS_NOT_SHOWN);
    }

    public boolean isShowUnityAds() {
        return UnityAds.isReady();
    }

    public void sendAppsFly(int nAFType, int nAFParam) {
        // The event is named by the decimal type, e.g. (3, 7) sends event "3" with {param=7}.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("param", nAFParam);
        AppsFlyerLib.trackEvent(this, String.valueOf(nAFType), values);
    }

    public void sendAppsFly_Credit(int nAFType, int nPrice, String strPType, String strCID) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("price", nPrice);
        values.put("ptype", strPType);
        values.put("cid", strCID);
        AppsFlyerLib.trackEvent(this, String.valueOf(nAFType), values);
    }

    // ----- device facts and app control -----

    public String pasteText() {
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        // An empty clipboard gives an empty string. Only the first item is read, and it is turned
        // into text whatever its kind.
        return clip == null ? "" : clip.getItemAt(0).coerceToText(this).toString();
    }

    /** Total RAM in MB. */
    public long getTotalRAM() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Converts bytes to MB with integer division, which floors: 3,000,000,000 bytes gives
        // 2861.
        return info.totalMem / (1024 * 1024);
    }

    /** Memory the game's Java heap uses, in MB. */
    public int fnUsingMemorySize() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free, floored to MB; it counts the Java heap only.
        return (int) ((runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024));
    }

    public String getContry() {
        // Country and language come from the current configuration's locale, e.g. a ko_KR device
        // gives "KR" and "ko".
        return getResources().getConfiguration().locale.getCountry();
    }

    public String getLanguage() {
        return getResources().getConfiguration().locale.getLanguage();
    }

    public void getUUID() {
        String strDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A name-based UUID built from the ANDROID_ID bytes, so the same id always gives the same
        // UUID; getBytes uses the default charset.
        PetCafehelper.glthread_nativegetUUID(UUID.nameUUIDFromBytes(strDeviceId.getBytes()).toString());
    }

    public void SendLog(String szLog) {
        Log.i("PetLog", szLog);
    }

    public void C_Java_Control_Type(int nType) {
        nJavaControlType = nType;
    }

    public void WindowUI_Hide() {
        // runOnUiThread runs the code at once when already on the UI thread and otherwise posts it
        // there, since view flags must be set on that thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // Sticky immersive mode lets the bars reappear briefly after a swipe and then hide
                // again by themselves.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    public void ReconnectWifi() {
        ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).reconnect();
    }

    /** When the named app is installed, a dialog names it and OK closes the game. */
    public void noCheat(String szApp) {
        PackageManager pm = getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(szApp, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app is not installed, so nothing is shown.
            return;
        }
        // The dialog cannot be cancelled, so OK, which exits the game, is the only way out of it.
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(pm.getApplicationLabel(info.applicationInfo) + " is installed. Remove it to play.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        fnExitApp(0);
                    }
                }).show();
    }

    public void fnExitApp(int nType) {
        // nType is only logged, and finish ends this activity alone.
        Log.d("fnExitApp", "type = " + nType);
        finish();
    }

    public void RestartPetVillage() {
        Intent intent = new Intent(this, IntroSplash.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task and makes
        // IntroSplash its new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
