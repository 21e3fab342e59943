/*
 * Drives the engine bridge's screen-opening calls on a started game under Robolectric and checks
 * what appears: dialogs, views laid over the game's content frame, activities started by intent,
 * and the calls queued back to the engine. Each test calls startGame first, and engine() is the
 * object the calls go through. engineQueue and engineCalls, as used here, expose what the game
 * queued for native code, in order. UI work is posted to the main looper, so checks that follow an
 * engine call idle the looper first, either directly or through the helpers. Robolectric records a
 * started activity but does not run it, so the helpers read the next started intent and build that
 * screen themselves.
 */
package com.ixnovan.impian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.VideoView;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The engine's calls that open screens, dialogs and pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends GameTestSupport {

    /**
     * Idles first so a dialog the engine posted to the main looper is shown before the latest one
     * is read. The cast expects the engine's dialogs to be AlertDialogs.
     */
    private AlertDialog latestDialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so work the button posts, such as a queued engine call or finishing
     * the game, has run before the caller asserts.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /**
     * Searches only the direct children of the activity's content frame and returns the first of
     * the given type, or null when none is attached. Tests use null to prove a view was removed,
     * not just hidden.
     */
    private <T extends View> T overGame(Class<T> type) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Takes the next intent the game started (getNextStartedActivity consumes it) and checks that
     * it targets NotifyActivity. It then builds that activity through create, start and resume
     * with the same intent.
     */
    private NotifyActivity openedNotice() {
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(NotifyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
    }

    /**
     * Returns the data URI of the next started intent after checking that it is an ACTION_VIEW,
     * the form used to hand a URL to another app.
     */
    private String openedUrl() {
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void engineDialogs() throws Exception {
        startGame();
        engine().showDialog("Notice", "Saved");
        AlertDialog dialog = latestDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle());
        assertEquals("Saved", shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());

        engine().showDialog_Quit("Quit", "Leave the game?");
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the quit dialog must leave the game running.
        assertFalse(game.isFinishing());

        // The dialog's initial text is cut to its first five characters, matching the last
        // argument 5, so "Kitty cat" becomes "Kitty".
        engine().showEditTextDialog("Name", "Kitty cat", 0, 0, 0, 5);
        dialog = latestDialog();
        EditText edit = (EditText) shadowOf(dialog).getView();
        assertEquals("Kitty", edit.getText().toString());
        edit.setText("Tom");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Confirming queues the typed text for the engine as nativeSetEditTextDialogResult, with
        // the text under the argument name result.
        Runnable result = engineQueue().get(0);
        assertEquals("Tom", arg(result, "result"));
        assertEquals("nativeSetEditTextDialogResult", nativeName(result));

        engine().showDialog_Quit("Quit", "Leave the game?");
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Only the positive button of the quit dialog finishes the game.
        assertTrue(game.isFinishing());
    }

    @Test
    public void loadingAndProgressShowAndGo() {
        startGame();
        engine().startLoading();
        idle();
        // The loading spinner is a ProgressBar added over the game. After endLoading it is still
        // attached but GONE, so overGame still finds it.
        assertEquals(View.VISIBLE, overGame(ProgressBar.class).getVisibility());
        engine().endLoading();
        idle();
        assertEquals(View.GONE, overGame(ProgressBar.class).getVisibility());

        engine().fnStartProgress();
        idle();
        // The progress dialog is kept by reference so that this same dialog can be checked as
        // dismissed after fnStopProgress.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        engine().fnStopProgress();
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void videoPlaysOverTheGameUntilItEndsOrIsStopped() {
        startGame();
        engine().PlayVideo();
        idle();
        VideoView video = overGame(VideoView.class);
        // bPlay is a static flag on the helper, expected true while the clip plays.
        assertTrue(PetCafehelper.bPlay);
        // The clip is the packaged intro resource, addressed by package name and resource id.
        assertEquals("android.resource://com.ixnovan.impian/" + R.raw.intro, shadowOf(video).getVideoURIString());
        // Firing the completion listener by hand ends the clip. The view must then be removed from
        // the content frame and the flag cleared.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertNull(overGame(VideoView.class));
        assertFalse(PetCafehelper.bPlay);

        // Two plays in a row followed by one stop must still leave no VideoView over the game and
        // the flag false.
        engine().PlayVideo();
        engine().PlayVideo();
        engine().StopVideo();
        idle();
        assertNull(overGame(VideoView.class));
        assertFalse(PetCafehelper.bPlay);
    }

    @Test
    public void webNoticeOpensTheUrlAndTodayTellsTheEngine() {
        startGame();
        // With the flag true, the opened notice shows button12. Pressing it finishes the notice
        // and queues exactly one nativeOneDayNotyViewClose.
        engine().goUrlPage("https://notice.example/today", true);
        NotifyActivity notice = openedNotice();
        WebView page = notice.findViewById(R.id.webview);
        // The notice's WebView must have loaded exactly the URL passed in.
        assertEquals("https://notice.example/today", shadowOf(page).getLastLoadedUrl());
        View today = notice.findViewById(R.id.button12);
        assertEquals(View.VISIBLE, today.getVisibility());
        today.performClick();
        assertTrue(notice.isFinishing());
        assertEquals(Collections.singletonList("nativeOneDayNotyViewClose"), engineCalls());
    }

    @Test
    public void webNoticeCloseAndBack() {
        startGame();
        engine().goUrlPage("https://notice.example/a", true);
        NotifyActivity notice = openedNotice();
        // button11 closes the notice without telling the engine, so the queue stays empty.
        notice.findViewById(R.id.button11).performClick();
        assertTrue(notice.isFinishing());
        assertTrue(engineQueue().isEmpty());

        engine().goUrlPage("https://notice.example/b", true);
        notice = openedNotice();
        WebView page = notice.findViewById(R.id.webview);
        // With history, the back key steps the WebView back once and keeps the notice open.
        // Without history, it finishes the notice and sends the same nativeOneDayNotyViewClose as
        // button12.
        shadowOf(page).setCanGoBack(true);
        notice.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(notice.isFinishing());
        shadowOf(page).setCanGoBack(false);
        notice.onBackPressed();
        assertTrue(notice.isFinishing());
        assertEquals(Collections.singletonList("nativeOneDayNotyViewClose"), engineCalls());
    }

    @Test
    public void noticePageOpensAndClosesItselfAfterFiveSeconds() {
        startGame();
        // goNotice starts PetCafeWebView rather than NotifyActivity, so its intent is read and
        // built here. That layout has no button12 and loads a fixed URL.
        engine().goNotice();
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        PetCafeWebView notice = Robolectric.buildActivity(PetCafeWebView.class, intent).setup().get();
        WebView page = notice.findViewById(R.id.webview);
        assertNull(notice.findViewById(R.id.button12));
        assertEquals("https://www.game-notice.example/notice/petcafe_notice.html", shadowOf(page).getLastLoadedUrl());

        // The WebViewClient intercepts the custom-scheme link: it starts an activity with that URL
        // as data and returns true. An https link returns false and is left to the WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "HamelinPetCafe:shop"));
        assertEquals("HamelinPetCafe:shop", shadowOf(notice).getNextStartedActivity().getDataString());
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/"));

        // Idling four seconds leaves the page open and one more second closes it, so the
        // self-close delay is more than four and at most five seconds of looper time.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(notice.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(notice.isFinishing());
    }

    @Test
    public void bannerShowsThePageWithoutTheTodayButton() {
        startGame();
        // A banner reuses NotifyActivity but keeps button12 GONE.
        engine().loadBanner("https://banner.example/sale");
        NotifyActivity banner = openedNotice();
        assertEquals("https://banner.example/sale", shadowOf((WebView) banner.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, banner.findViewById(R.id.button12).getVisibility());
    }

    @Test
    public void reviewAndUpdatePagesOpenInTheStore() {
        startGame();
        // Both the store URL and the update URL are opened by an ACTION_VIEW intent that carries
        // the URL as its data.
        engine().goUrlPageReview("market://details?id=com.ixnovan.impian");
        assertEquals("market://details?id=com.ixnovan.impian", openedUrl());
        engine().goUrlUpdatePage("https://update.example/");
        assertEquals("https://update.example/", openedUrl());

        // A null URL must start nothing and must not throw.
        engine().goUrlPageReview(null);
        idle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void deviceFacts() throws Exception {
        startGame();
        // Under Robolectric the phone number comes back as "000", and the phone name is
        // Build.DEVICE.
        assertEquals("000", engine().getPhoneNumber());
        assertEquals(Build.DEVICE, engine().getPhoneName());
        ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "code42"));
        // getPaste returns the text of the primary clip set just above.
        assertEquals("code42", engine().getPaste());
        assertEquals("1.0", PetCafehelper.getAppVersion());
        // The app version is the manifest's 1.0, and language and country follow Robolectric's
        // default en-US locale.
        assertEquals("en", PetCafehelper.getCurrentLanguage());
        assertEquals("en", engine().getLanguage());
        assertEquals("US", engine().getContry());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Total memory is 3 GiB, 3 * 1024^3 = 3,221,225,472 bytes. The expected 3072.0 is that
        // value divided by 1024 twice, so the result is in megabytes.
        memory.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3072.0, engine().getMemorySizeCheck(), 0);
        // fnUsingMemorySize is only checked to be positive.
        assertTrue(engine().fnUsingMemorySize() > 0);

        // The expected value is UUID.nameUUIDFromBytes over the ANDROID_ID bytes, a name-based
        // UUID, so the same id always yields the same UUID. It is queued as nativegetUUID under
        // the argument strUUID.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        engine().getUUID();
        idle();
        assertEquals("nativegetUUID", nativeName(engineQueue().get(0)));
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes()).toString(), arg(engineQueue().get(0), "strUUID"));
    }

    @Test
    public void connectivityIsWifiMobileOrNone() {
        startGame();
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // These are parallel arrays: the platform network type at index i must map to the helper
        // constant at the same index.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        int[] expected = {PetCafehelper.TYPE_WIFI, PetCafehelper.TYPE_MOBILE};
        for (int i = 0; i < types.length; i++) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(expected[i], engine().getConnectivityStatus());
        }
        // With no active network the status is TYPE_NOT_CONNECTED.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(PetCafehelper.TYPE_NOT_CONNECTED, engine().getConnectivityStatus());
    }

    @Test
    public void appControl() {
        startGame();
        // Both effects are checked only after idle, so they may run as posted main-thread work.
        engine().C_JavaControlType(3);
        engine().SendPetLog("pet fed");
        idle();
        assertEquals(3, game.nJavaControlType);
        // SendPetLog writes its text under the log tag PetLog.
        assertTrue(ShadowLog.getLogsForTag("PetLog").get(0).msg.equals("pet fed"));

        // A full back-key press, down then up, must reach the engine once as nativeBackKey and
        // must not finish the game.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Collections.singletonList("nativeBackKey"), engineCalls());
        assertFalse(game.isFinishing());

        engine().UIHide();
        // UIHide sets the HIDE_NAVIGATION bit in the decor view's system UI flags.
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        WifiManager wifi = (WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration stores an SSID inside double quotes, so the quotes are stripped again
        // before comparing.
        home.SSID = "\"home\"";
        wifi.enableNetwork(wifi.addNetwork(home), true);
        // After ReconnectWifi the connection info must name the network enabled above.
        engine().ReconnectWifi();
        assertEquals("home", wifi.getConnectionInfo().getSSID().replace("\"", ""));

        // RestartApp starts IntroSplash with FLAG_ACTIVITY_CLEAR_TASK, which clears the back
        // stack, and finishes the game.
        engine().RestartApp();
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(IntroSplash.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(game.isFinishing());

        // A fresh game is started because the previous one is finishing. fnExitApp(1) then
        // finishes it once the looper idles.
        startGame();
        engine().fnExitApp(1);
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void cheatAppClosesTheGameOnlyWhenInstalled() {
        startGame();
        // For a package that is not installed, no dialog appears.
        engine().SendCheatAppName("com.cheat.notthere");
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.cheat.speed";
        // Registering the package with the shadow package manager makes it count as installed. The
        // dialog then names the package, and its positive button closes the game.
        shadowOf(game.getPackageManager()).installPackage(cheat);
        engine().SendCheatAppName("com.cheat.speed");
        AlertDialog dialog = latestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("com.cheat.speed"));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }
}
