/*
 * Checks the terms screen, the login-choice screen and the Google, Facebook and Kakao sign-in
 * bridges of a started game under Robolectric. Test hooks such as signInForTest and logInForTest
 * set the services' static session state, and the tests then assert the native calls the game
 * queues, in order. Several tests sign out at their end so that later tests start signed out.
 */
package com.ixnovan.impian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.FacebookSession;
import com.google.android.gms.games.PlayGames;
import com.kakao.KakaoSession;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The terms and login screens, and the sign-in services. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameTestSupport {

    /**
     * Reads the next started intent, checks its target class and builds that screen, since
     * Robolectric only records the start.
     */
    private <T extends android.app.Activity> T opened(Class<T> screen) {
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * FaceBookLoginFirst is the engine call that opens the terms screen, AgreeSplash.
     */
    private AgreeSplash openTerms() {
        startGame();
        engine().FaceBookLoginFirst();
        return opened(AgreeSplash.class);
    }

    private static void assertPage(AgreeSplash terms, int webView, String asset) throws Exception {
        assertEquals("file:///android_asset/" + asset, shadowOf((WebView) terms.findViewById(webView)).getLastLoadedUrl());
        terms.getAssets().open(asset).close();
    }

    @Test
    public void termsConfirmedOpenTheLoginScreen() throws Exception {
        AgreeSplash terms = openTerms();
        assertEquals("Terms of Service & Privacy Policy", ((TextView) terms.findViewById(R.id.textView1)).getText().toString());
        // In the default English locale, the pages with the -En names are loaded.
        assertPage(terms, R.id.WebView11, "Data/Privacy_Agreement-En.files/PrivacyPolicy-EN.html");
        assertPage(terms, R.id.WebView12, "Data/Terms_of_Service-En.files/TermsOfService-En.html");

        // Back is ignored on the terms screen.
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        CheckBox second = terms.findViewById(R.id.checkBox2);
        // checkBox2 starts checked. Unticking it makes the confirm button do nothing; ticking it
        // again lets confirm finish the screen and open SNSLoginBtnActivity.
        assertTrue(second.isChecked());
        second.performClick();
        terms.findViewById(R.id.button1).performClick();
        assertFalse(terms.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());

        second.performClick();
        terms.findViewById(R.id.button1).performClick();
        assertTrue(terms.isFinishing());
        opened(SNSLoginBtnActivity.class);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void termsInKoreaAreKorean() throws Exception {
        AgreeSplash terms = openTerms();
        assertEquals("이용약관", ((TextView) terms.findViewById(R.id.textView1)).getText().toString());
        assertEquals("확인", ((TextView) terms.findViewById(R.id.button1)).getText().toString());
        assertPage(terms, R.id.WebView11, "Data/Privacy_Agreement.files/PrivacyPolicy.html");
        assertPage(terms, R.id.WebView12, "Data/Terms_of_Service.files/TermsOfService.html");
    }

    @Test
    public void googleSignInSignedOutThenSignedIn() throws Exception {
        startGame();
        engine().FaceBookLoginButtonShow();
        SNSLoginBtnActivity login = opened(SNSLoginBtnActivity.class);
        // Pressing the Google button while signed out closes the login screen and queues
        // nativeShowLogIn for the engine.
        login.findViewById(R.id.Google_login_button).performClick();
        assertTrue(login.isFinishing());
        assertEquals(Collections.singletonList("nativeShowLogIn"), engineCalls());

        // Clearing the queue makes the next assertion count only the calls made after sign-in.
        engineQueue().clear();
        PlayGames.signInForTest("g-7", "Mina", "https://photo.example/mina.png");
        // Each of the two sign-in calls queues its own nativeGetGoogleUserInfo, carrying the
        // player id, name and photo URL.
        engine().GooglesignIn_Login();
        engine().GooglesignIn();
        assertEquals(Arrays.asList("nativeGetGoogleUserInfo", "nativeGetGoogleUserInfo"), engineCalls());
        Runnable info = engineQueue().get(0);
        assertEquals(Arrays.asList("g-7", "Mina", "https://photo.example/mina.png"),
                Arrays.asList(arg(info, "user_id"), arg(info, "name"), arg(info, "url")));

        engine().GooglesignOut();
        assertFalse(PlayGames.isSignedIn());
    }

    @Test
    public void achievementsAndLeaderboards() {
        startGame();
        engine().setShowGoogleAchive();
        // Signed out, the two calls open no screen and unlock nothing, and together they queue a
        // single nativeShowLogIn.
        engine().setAddGoogleAchive(4);
        idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(Collections.singletonList("nativeShowLogIn"), engineCalls());
        assertTrue(PlayGames.unlockedAchievements.isEmpty());

        PlayGames.signInForTest("g-7", "Mina", "");
        engine().setShowGoogleAchive();
        // Signed in, the show calls start the achievement and leaderboard screens by their Play
        // Games actions.
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(game).getNextStartedActivity().getAction());
        engine().setShowGoogleLeaderboard();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(game).getNextStartedActivity().getAction());
        engine().setAddGoogleAchive(4);
        // The stored score for board 2 is 42 = 30 + 12, so a second submission for the same board
        // adds to the stored score rather than replacing it. Achievement 4 is stored under the
        // string key "4".
        engine().setAddGoogleLeaderboard(2, 30);
        engine().setAddGoogleLeaderboard(2, 12);
        assertEquals(Collections.singleton("4"), PlayGames.unlockedAchievements);
        assertEquals(Integer.valueOf(42), PlayGames.leaderboardScores.get("2"));
        // Signing out resets the static sign-in state for later tests.
        PlayGames.signOut();
    }

    @Test
    public void facebookGuestThenLoggedIn() throws Exception {
        startGame();
        // With no Facebook session, the login call falls back to a guest login,
        // nativeFacebookLoginGuest.
        engine().FaceBookLogin();
        idle();
        assertEquals(Collections.singletonList("nativeFacebookLoginGuest"), engineCalls());

        engineQueue().clear();
        FacebookSession.logInForTest("fb-1", "Joon");
        engine().FaceBookLogin();
        engine().getFaceBookUrl("fb-1");
        idle();
        // Logged in, the engine gets a state change with bislogin true, then the user info, then
        // getFaceBookUrl's nativeINGameFacebookURL. That last call carries a Graph API picture URL
        // built from the user id.
        assertEquals(Arrays.asList("nativeSetFacebookStateChange", "nativeGetFacebookUserInfo", "nativeINGameFacebookURL"), engineCalls());
        assertEquals(true, arg(engineQueue().get(0), "bislogin"));
        Runnable url = engineQueue().get(2);
        assertEquals(Arrays.asList("fb-1", "Joon", "https://graph.facebook.com/fb-1/picture"),
                Arrays.asList(arg(url, "user_id"), arg(url, "name"), arg(url, "url")));
    }

    @Test
    public void kakaoInfoIsSentWithFriendsOrWithNone() throws Exception {
        startGame();
        // With no Kakao session, only the end marker nativeSendkakaoInfoEnd is sent.
        engine().RequestKakaoInfo();
        idle();
        assertEquals(Collections.singletonList("nativeSendkakaoInfoEnd"), engineCalls());

        engineQueue().clear();
        KakaoSession.signInForTest(new JSONObject("{\"nStattus\":1,\"message\":\"ok\",\"user_id\":\"k-1\","
                + "\"nickname\":\"Bora\",\"profile_image_url\":\"p\",\"hashed_tack_id\":\"h\",\"message_blocked\":0}"),
                new JSONArray("[{\"user_id\":\"k-2\"},{\"user_id\":\"k-3\"}]"),
                new JSONArray("[{\"user_id\":\"k-4\",\"nickname\":\"Ara\"}]"));
        // The queue holds one user-info call, one friend-info call for each entry of the two-item
        // friend array, one call for the single non-friend, then the end marker: 1 + 2 + 1 + 1 = 5
        // calls.
        engine().RequestKakaoInfo();
        idle();
        // The Kakao session and the static info fields on SplashActivity are cleared before the
        // assertions, so a failing assertion cannot leave them set for later tests.
        KakaoSession.logout();
        SplashActivity._sKakao_My_Info = null;
        SplashActivity._Kakao_Friend_Info_Array = null;
        SplashActivity._Kakao_nFriend_Info_Array = null;
        assertEquals(Arrays.asList("nativeGetKaKaoUserinfo", "nativeGetKaKaoFriendInfo", "nativeGetKaKaoFriendInfo",
                "nativeGetKaKaoNonFriendInfo", "nativeSendkakaoInfoEnd"), engineCalls());
        assertEquals("Bora", arg(engineQueue().get(0), "nickname"));
        assertEquals("k-3", arg(engineQueue().get(2), "user_id"));
        assertEquals("Ara", arg(engineQueue().get(3), "nickname"));
    }

    @Test
    public void kakaoLogOutAndAccountOut() throws Exception {
        startGame();
        KakaoSession.signInForTest(new JSONObject().put("user_id", "k-1"), null, null);
        // LogOut sets bKakaoLogOutandAcountOut at once. The posted work then clears it and closes
        // the session.
        engine().LogOut();
        assertTrue(game.bKakaoLogOutandAcountOut);
        idle();
        assertFalse(game.bKakaoLogOutandAcountOut);
        assertFalse(KakaoSession.isOpen());

        KakaoSession.signInForTest(new JSONObject().put("user_id", "k-1"), null, null);
        // AcountOut also unlinks the user, and the two calls queue nativeLogOut then
        // nativeAcountOut, in that order.
        engine().AcountOut("exit");
        idle();
        assertFalse(game.bKakaoLogOutandAcountOut);
        assertFalse(KakaoSession.linkedUsers.contains("k-1"));
        assertEquals(Arrays.asList("nativeLogOut", "nativeAcountOut"), engineCalls());
    }
}
