/*
 * Tests how timed alarms, GCM messages and registration ids reach the player, with the game either
 * resumed or paused. While paused, pushes become notifications and toasts; while resumed, they go
 * to the engine or are dropped. Alarms are fired through ShadowAlarmManager, and services are
 * built and run by hand, because Robolectric only records that they were started. The tests pin
 * which notification id and text each message produces.
 */
package com.ixnovan.impian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Alarms, pushes, notifications and the custom toast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends GameTestSupport {
    private static final String C2DM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pausing clears PetCafe.bProcessCheck, so later pushes are handled as arriving while the game
     * is away.
     */
    private void awayFromGame() {
        startGame();
        controller.pause();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private int notificationCount() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * Returns the class of the activity that tapping the notification starts.
     */
    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the alarm the game set, after checking its delay. */
    private void fireAlarm(long seconds) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The delay falls a little below the requested seconds as time passes between setting and
        // checking, e.g. 600 must give more than 595000 ms and at most 600000 ms.
        long delay = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(delay > (seconds - 5) * 1000 && delay <= seconds * 1000);
        alarms().fireAlarm(alarm);
        idle();
    }

    private void runNotificationService() {
        // The alarm's receiver only asks for NotificationService to start; it is created and run
        // here.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
    }

    /**
     * The push service's C2DM broadcast: the GCM client's receiver starts GCMIntentService with it,
     * which the host then creates, and its worker thread handles the intent.
     */
    private void pushServiceSends(Intent intent) {
        // The app's package is the category that GCM broadcasts are addressed with, which lets the
        // GCM client's receiver take the broadcast.
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
        // Idles every looper, the intent service's worker included, so its handling is finished
        // before the asserts run.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /** An explicit broadcast, as Android delivers it: to that receiver alone. */
    private void deliver(BroadcastReceiver receiver, Intent intent) {
        // Calls onReceive directly instead of broadcasting, so no other registered receiver sees
        // the intent.
        receiver.onReceive(app, intent);
        idle();
    }

    private static Intent gcmMessage(String alert) {
        return new Intent(C2DM_RECEIVE).putExtra("alert", alert).putExtra("title", "Cafe");
    }

    @Test
    public void localPushPostsItsNotificationWhileAway() {
        awayFromGame();
        // Only the first colon splits off the delay, so the notification gets id 8 and the text
        // "Time: 5 min left", with its colon kept.
        engine().SetLocalPush("600:8:Time: 5 min left");
        idle();
        fireAlarm(600);
        runNotificationService();
        Notification posted = notification(8);
        assertEquals("Impian", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time: 5 min left", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PetCafe.class.getName(), opens(posted));
    }

    @Test
    public void localPushInFrontOrWithoutTextOrIdPostsNothing() {
        startGame();
        // While resumed, the alarm fires but no notification service is started.
        engine().SetLocalPush("60:7:Coco is hungry");
        idle();
        fireAlarm(60);
        assertNull(shadowOf(app).getNextStartedService());

        controller.pause();
        // "7:" has an id but no text, and ":Coco is hungry" has text but no id; neither one posts
        // a notification.
        for (String msg : Arrays.asList("7:", ":Coco is hungry")) {
            Intent intent = new Intent(app, NotificationService.class).putExtra("msg", msg);
            Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        }
        assertEquals(0, notificationCount());
    }

    @Test
    public void serverPushAlarmDeliversThePushMessage() {
        awayFromGame();
        engine().SetServerPush("30:7,Mina");
        idle();
        // The scheduled PendingIntent holds the server-push action, with the text after the first
        // colon as its message.
        Intent push = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(C2DM_RECEIVE, push.getAction());
        assertEquals("7,Mina", push.getStringExtra("message"));
        fireAlarm(30);
        Notification posted = notification(5);
        assertTrue(posted.tickerText.toString().startsWith("Mina"));
        assertEquals(PetCafe.class.getName(), opens(posted));
    }

    @Test
    public void pushSettingRegistersOrUnregisters() {
        startGame();
        engine().pushsetting("1");
        idle();
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals(PetCafe.GCM_SENDER_ID, register.getStringExtra("sender"));
        engine().pushsetting("0");
        idle();
        assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void gcmPushWhileAwayNotifiesWithTheWholeText() {
        awayFromGame();
        // Type 6 before the first '-' gives notification 6. Of the '#'-separated variants, the
        // first one is used on this device. The second '-' in "Fresh-baked" stays in the text.
        pushServiceSends(gcmMessage("6-Fresh-baked#Baru"));
        Notification posted = notification(6);
        assertEquals("Impian", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh-baked", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PetCafe.class.getName(), opens(posted));
        assertEquals("Fresh-baked", ShadowToast.getTextOfLatestToast());

        // Type 11 posts as id 5 and type 3 as id 3. Text with no leading number posts as id 0 with
        // the whole string, " - " included.
        pushServiceSends(gcmMessage("11-New friend"));
        assertEquals("New friend", notification(5).extras.getString(Notification.EXTRA_TEXT));
        pushServiceSends(gcmMessage("3-Your cafe is open"));
        assertEquals("Your cafe is open", notification(3).extras.getString(Notification.EXTRA_TEXT));
        pushServiceSends(gcmMessage("Come back - your pets miss you"));
        assertEquals("Come back - your pets miss you", notification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "ko")
    public void gcmPushPicksTheDeviceLanguageOrTheFirst() {
        awayFromGame();
        // On a Korean device the ko variant is chosen; when the list has none, as in "en#in", the
        // first variant is used.
        pushServiceSends(gcmMessage("6-en#in#tw#vi#zh#ko#ja"));
        assertEquals("ko", notification(6).extras.getString(Notification.EXTRA_TEXT));
        pushServiceSends(gcmMessage("6-en#in"));
        assertEquals("en", notification(6).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void gcmPushInGameGoesToTheEngineAndRegistrationIsKept() throws Exception {
        startGame();
        // While resumed, types 6 and 11 reach the engine as nativePushDoGet and
        // nativePushCreateFriend, type 3 sends nothing, and no notification is posted.
        pushServiceSends(gcmMessage("6-Menu ready"));
        pushServiceSends(gcmMessage("11-New friend"));
        pushServiceSends(gcmMessage("3-Other"));
        assertEquals(0, notificationCount());
        pushServiceSends(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "rid-42"));
        assertEquals("rid-42", PetCafe.RID);
        // Game init sends the RID twice, once before and once after the UUID; the last one carries
        // "rid-42".
        engine().SetGameInitJNI();
        idle();
        // RID is static and outlives this test, so it is reset before any assert below can fail.
        PetCafe.RID = "";
        assertEquals(Arrays.asList("nativePushDoGet", "nativePushCreateFriend", "nativeSetRID", "nativegetUUID", "nativeSetRID"),
                engineCalls());
        assertEquals("rid-42", arg(engineQueue().get(4), "RID"));
    }

    @Test
    public void gcmReceiverNotifiesWhileAway() {
        awayFromGame();
        // The alert is URL-decoded, so "%20" becomes a space. The notification title is the app
        // name, not the title that was sent.
        deliver(new GCMReceiver(), new Intent(C2DM_RECEIVE).putExtra("alert", "Sale%20today").putExtra("title", "##Event"));
        assertEquals("Impian", notification(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sale today", ShadowToast.getTextOfLatestToast());

        controller.resume();
        // While resumed, the count stays at the one earlier notification.
        deliver(new GCMReceiver(), new Intent(C2DM_RECEIVE).putExtra("alert", "In game"));
        assertEquals(1, notificationCount());
    }

    @Test
    public void broadcastReceiverKeepsTheRegistrationAndNotifiesKnownTypes() throws Exception {
        File ridFile = new File(PetCafeBroadcastReceiver.REGFILENAME);
        // The receiver writes the registration id to this file, so its folder must exist first.
        ridFile.getParentFile().mkdirs();
        deliver(new PetCafeBroadcastReceiver(), new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "rid-3"));
        assertEquals("rid-3", new String(Files.readAllBytes(ridFile.toPath())));

        awayFromGame();
        // Type 1 posts id 1 and type 9 posts nothing, which leaves one notification. The custom
        // toast shows the name in its second child.
        for (String message : Arrays.asList("1,Coco", "9,Coco")) {
            deliver(new PetCafeBroadcastReceiver(), new Intent(C2DM_RECEIVE).putExtra("message", message));
        }
        assertEquals(1, notificationCount());
        assertTrue(notification(1).tickerText.toString().contains("Coco"));
        assertEquals(PetCafe.class.getName(), opens(notification(1)));
        TextView toastText = (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(1);
        assertTrue(toastText.getText().toString().contains("Coco"));

        controller.resume();
        // While resumed, a type 2 message posts nothing.
        deliver(new PetCafeBroadcastReceiver(), new Intent(C2DM_RECEIVE).putExtra("message", "2,Coco"));
        assertNull(notification(2));
    }

    @Test
    public void customToastShowsIconAndTextAtTheBottom() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        new CommomToast(app).showToast("Welcome back", Toast.LENGTH_LONG);
        Toast toast = ShadowToast.getLatestToast();
        // The toast sits at the bottom, 10 px up, for the given duration. Its layout holds the
        // icon first and the text second.
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        assertEquals(10, toast.getYOffset());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        LinearLayout view = (LinearLayout) toast.getView();
        assertEquals(Collections.singletonList("Welcome back"),
                Collections.singletonList(((TextView) view.getChildAt(1)).getText().toString()));
        assertTrue(view.getChildAt(0) instanceof android.widget.ImageView);
    }
}
