/*
 * Stand-in for the Google Play Games sign-in, achievements and leaderboards (a sign-in service is
 * not rebuilt here). No account is signed in unless a test signs one in; the achievements
 * unlocked and the leaderboard points added are kept.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PlayGames {
    public static final Set<String> unlockedAchievements = new HashSet<String>();
    public static final Map<String, Integer> leaderboardScores = new HashMap<String, Integer>();
    private static String[] account;

    /** Signs an account in. Only a test calls this: no account can sign in here. */
    public static void signInForTest(final String id, final String name, final String photoUrl) {
        account = new String[] {id, name, photoUrl};
    }

    /** The signed-in player's id, name and photo url, or null when no account is signed in. */
    public static String[] signIn(final Activity activity) {
        return account;
    }

    public static boolean isSignedIn() {
        return account != null;
    }

    public static void signOut() {
        account = null;
    }

    public static Intent getAchievementsIntent() {
        return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    public static Intent getLeaderboardsIntent() {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    public static void unlock(final String achievementId) {
        unlockedAchievements.add(achievementId);
    }

    public static void increment(final String leaderboardId, final int points) {
        Integer score = leaderboardScores.get(leaderboardId);
        leaderboardScores.put(leaderboardId, (score == null ? 0 : score) + points);
    }
}
