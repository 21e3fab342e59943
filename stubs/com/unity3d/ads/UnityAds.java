/*
 * Stand-in for Unity Ads (an ad service is not rebuilt here): it keeps the game id it is
 * initialised with and never has an ad ready, so nothing is shown.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    private static String gameId;

    public static void initialize(final Activity activity, final String id) {
        gameId = id;
    }

    public static String getGameId() {
        return gameId;
    }

    public static boolean isReady() {
        return false;
    }

    /** Shows an ad when one is ready; true when it was shown. */
    public static boolean show(final Activity activity) {
        return isReady();
    }
}
