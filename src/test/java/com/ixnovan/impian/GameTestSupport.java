package com.ixnovan.impian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as SplashActivity does and reads what it queued for the engine. */
abstract class GameTestSupport {
    PetCafe game;
    ActivityController<PetCafe> controller;

    PetCafe startGame() {
        controller = Robolectric.buildActivity(PetCafe.class).setup();
        game = controller.get();
        engineQueue().clear();
        return game;
    }

    PetCafehelper engine() {
        return PetCafehelper.sharedDelegate();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Runnable> engineQueue() {
        return game.mGLSurfaceView.queuedEvents;
    }

    /** The native method an engine event calls: with no native library, running it names it. */
    static String nativeName(Runnable event) {
        try {
            event.run();
        } catch (UnsatisfiedLinkError e) {
            String message = e.getMessage();
            return message.substring(message.lastIndexOf('.', message.indexOf('(')) + 1, message.indexOf('('));
        }
        return null;
    }

    List<String> engineCalls() {
        List<String> names = new ArrayList<String>();
        for (Runnable event : engineQueue()) {
            names.add(nativeName(event));
        }
        return names;
    }

    /** An argument an engine event carries, by its parameter name. */
    static Object arg(Runnable event, String name) throws Exception {
        Field field = event.getClass().getDeclaredField("val$" + name);
        field.setAccessible(true);
        return field.get(event);
    }
}
