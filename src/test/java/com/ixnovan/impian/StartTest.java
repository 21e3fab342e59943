/*
 * Follows the app's start path from the launcher intent to the running game under Robolectric,
 * building each screen from the intent the previous one started and printing each screen reached.
 * IntroSplash moves on after one second of looper time, and SplashActivity moves on when its intro
 * clip completes. PetCafe is then checked for its startup state and its native calls.
 */
package com.ixnovan.impian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The README's start command: the launcher, the intro clip, then the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {

    /**
     * Resolves the screen class from the intent's component name and builds it through create,
     * start and resume with that intent.
     */
    private static Activity reach(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen reached: " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void launcherShowsTheIntroClipThenTheGame() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity intro = reach(launch);
        assertTrue(intro instanceof IntroSplash);

        // One second of main-looper time is enough for IntroSplash to finish and start
        // SplashActivity.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(intro.isFinishing());
        Activity splash = reach(shadowOf(intro).getNextStartedActivity());
        assertTrue(splash instanceof SplashActivity);

        VideoView clip = splash.findViewById(R.id.video);
        assertEquals("android.resource://com.ixnovan.impian/" + R.raw.intro, shadowOf(clip).getVideoURIString());
        // Completing the clip by hand finishes the splash screen and starts the game.
        shadowOf(clip).getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());

        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<PetCafe> controller = Robolectric.buildActivity(PetCafe.class, next).setup();
        // Storing the game in the shared field lets the support helpers such as engineCalls work
        // on this instance.
        game = controller.get();
        System.out.println("Screen reached: PetCafe");
        // The GL surface must be the first child of the content frame, and the helper's
        // mainActivity must point at the game.
        assertSame(game.mGLSurfaceView, ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(game, PetCafehelper.mainActivity);
        assertTrue(PetCafe.bProcessCheck);
        // Setup queues exactly these three native calls, in this order.
        assertEquals(Arrays.asList("nativeGetVerSion", "nativeSetLocale", "nativeMacAddress"), engineCalls());

        // Pausing clears the static bProcessCheck flag that setup set.
        controller.pause();
        assertFalse(PetCafe.bProcessCheck);
    }
}
