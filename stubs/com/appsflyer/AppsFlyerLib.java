/*
 * Stand-in for the AppsFlyer analytics library (an analytics service is not rebuilt here): each
 * event is written to the log under the tag "AppsFlyer".
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    public static void trackEvent(final Context context, final String eventName, final Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }
}
