/*
 * Stand-in for the Kakao login (a sign-in service is not rebuilt here). No account is signed in
 * unless a test signs one in with its profile and friend lists; logout closes the session, unlink
 * also drops the app's link.
 */
package com.kakao;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KakaoSession {
    public static final Set<String> linkedUsers = new HashSet<String>();
    private static JSONObject profile;
    private static JSONArray friends;
    private static JSONArray nonFriends;

    /** Signs an account in. Only a test calls this: no account can sign in here. */
    public static void signInForTest(final JSONObject me, final JSONArray myFriends, final JSONArray myNonFriends) {
        linkedUsers.add(me.optString("user_id"));
        profile = me;
        friends = myFriends;
        nonFriends = myNonFriends;
    }

    public static boolean isOpen() {
        return profile != null;
    }

    public static JSONObject getProfile() {
        return profile;
    }

    public static JSONArray getFriends() {
        return friends;
    }

    public static JSONArray getNonFriends() {
        return nonFriends;
    }

    public static void logout() {
        profile = null;
        friends = null;
        nonFriends = null;
    }

    public static void unlink() {
        if (profile != null) {
            linkedUsers.remove(profile.optString("user_id"));
        }
        logout();
    }
}
