/*
 * Stand-in for the Kakao login (a sign-in service is not rebuilt here). No account is signed in
 * unless a test signs one in; logout closes the session, unlink also drops the app's link.
 */
package com.kakao;

import java.util.HashSet;
import java.util.Set;

public final class KakaoSession {
    public static final Set<String> linkedUsers = new HashSet<String>();
    private static String userId;

    /** Signs an account in. Only a test calls this: no account can sign in here. */
    public static void signInForTest(final String id) {
        linkedUsers.add(id);
        userId = id;
    }

    public static boolean isOpen() {
        return userId != null;
    }

    public static void logout() {
        userId = null;
    }

    public static void unlink() {
        linkedUsers.remove(userId);
        userId = null;
    }
}
