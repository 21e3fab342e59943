/*
 * Stand-in for the Facebook login (a sign-in service is not rebuilt here). No account is logged in
 * unless a test logs one in; names are known only for the accounts a test has given.
 */
package com.facebook;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class FacebookSession {
    public static final Map<String, String> userNames = new HashMap<String, String>();
    private static String loggedInId;

    /** Logs an account in. Only a test calls this: no account can log in here. */
    public static void logInForTest(final String id, final String name) {
        userNames.put(id, name);
        loggedInId = id;
    }

    /** The logged-in user's id, or null when no account is logged in. */
    public static String logIn(final Activity activity) {
        return loggedInId;
    }

    public static String getName(final String id) {
        return userNames.get(id);
    }

    public static String getPictureUrl(final String id) {
        return "https://graph.facebook.com/" + id + "/picture";
    }
}
