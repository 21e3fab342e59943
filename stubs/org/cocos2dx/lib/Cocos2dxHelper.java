/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the native game engine is not part of this
 * project). init keeps the activity whose GL view takes the engine's events;
 * setEditTextDialogResult queues the text for the engine's GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Cocos2dxActivity sActivity;

    /**
     * The listener is ignored in this stub, unlike Cocos2d-x, whose init keeps it so the engine
     * can call back into Java. Only the activity is kept here, so init must run first, with a
     * Cocos2dxActivity (any other activity fails the cast), before setEditTextDialogResult reads
     * that activity's GL view.
     */
    public static void init(final Activity activity, final Cocos2dxHelperListener listener) {
        sActivity = (Cocos2dxActivity) activity;
    }

    public static void setEditTextDialogResult(final String result) {
        sActivity.mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeSetEditTextDialogResult(result);
            }
        });
    }

    private static native void nativeSetEditTextDialogResult(String result);

    /** The Java side's answers to the engine. */
    public interface Cocos2dxHelperListener {
        void runOnGLThread(Runnable pRunnable);
        String getPhoneNumber();
        String getPhoneName();
        String getPaste();
        double getMemorySizeCheck();
        int fnUsingMemorySize();
        void showDialog(String pTitle, String pMessage);
        void showDialog_Quit(String pTitle, String pMessage);
        void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength);
        void kakaosendmsg(String pId, String pMessage);
        void kakaowakesendmsg(String pId, String pMessage);
        void pushsetting(String url);
        void loadBanner(String url);
        void RequestKakaoInfo();
        void StartKakaoSplash();
        void LogOut();
        void ReqFrienfInfo();
        void AcountOut(String pExit);
        void goUrlPage(String pUrl, boolean isNoty);
        void goNotice();
        void getUUID();
        void startLoading();
        void endLoading();
        void goUrlPageReview(String pUrl);
        void C_JavaControlType(int nType);
        void goUrlUpdatePage(String pUrl);
        void SendCheatAppName(String pUrl);
        void SendShopCode(String itemID);
        void SendPetLog(String pLog);
        void SendTID(String TID, String AID);
        void SendVerify(String verifyCode);
        void SendConsume(String resultCode);
        void SendCnacel(String resultCode);
        void UnityAdsInitJNI(String czID);
        void UnityAdsShowJNI();
        boolean isUnityAdsJNI();
        void PlayVideo();
        void StopVideo();
        void FaceBookLogin();
        void SetLocalPush(String strMessage);
        void SetServerPush(String strMessage);
        void getFaceBookUrl(String strFaceBookId);
        void FaceBookLoginButtonShow();
        void FaceBookLoginFirst();
        void SetGameInitJNI();
        void fnStartProgress();
        void fnStopProgress();
        void fnExitApp(int nType);
        void RestartApp();
        int getConnectivityStatus();
        void GooglesignIn_Login();
        void GooglesignIn();
        void GooglesignOut();
        void UIHide();
        void setShowGoogleAchive();
        void setShowGoogleLeaderboard();
        void setAddGoogleAchive(int nAchiveType);
        void setAddGoogleLeaderboard(int nLeaderType, int nIncrease);
        void sendAppsFly(int nAFType, int nAFParam);
        void sendAppsFly_Credit(int nAFType, int nPrice, String strPType, String strCID);
        void ReconnectWifi();
        String getContry();
        String getLanguage();
    }
}
