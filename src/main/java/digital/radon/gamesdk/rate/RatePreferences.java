/*
 * Keeps the rate prompt's state in a private SharedPreferences file, through static getters and
 * setters of a class that cannot be instantiated. Install and remind times are epoch milliseconds
 * taken when their setter runs. It is a first launch while no install time is saved, so
 * initFirstLaunch must run once before isFirstLaunch turns false. Writes use apply: they reach
 * disk in the background, but reads in the same process see them at once.
 */
package digital.radon.gamesdk.rate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The rate prompt's saved state: install time, launch count, last remind time and opt-out.
 */
final class RatePreferences {
    private static final String PREF_FILE_NAME = "rate_preferences";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_REMIND_TIME = "remind_time";
    private static final String KEY_SHOW_ALLOWED = "show_allowed";

    private RatePreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    static boolean isFirstLaunch(Context context) {
        return !prefs(context).contains(KEY_INSTALL_TIME);
    }

    static void initFirstLaunch(Context context) {
        prefs(context).edit().putLong(KEY_INSTALL_TIME, new Date().getTime()).apply();
    }

    static int getLaunchCount(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    static void setLaunchCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }

    static boolean isShowAllowed(Context context) {
        // Prompting stays allowed until false is stored.
        return prefs(context).getBoolean(KEY_SHOW_ALLOWED, true);
    }

    static void setShowAllowed(Context context, boolean allowed) {
        prefs(context).edit().putBoolean(KEY_SHOW_ALLOWED, allowed).apply();
    }

    /**
     * 0 until the user first picks Later, so the first prompt waits only for launches and install
     * days.
     */
    static long getRemindTime(Context context) {
        return prefs(context).getLong(KEY_REMIND_TIME, 0);
    }

    static void setRemindTime(Context context) {
        prefs(context).edit().putLong(KEY_REMIND_TIME, new Date().getTime()).apply();
    }

    static long getInstallTime(Context context) {
        // This is 0 until initFirstLaunch has run.
        return prefs(context).getLong(KEY_INSTALL_TIME, 0);
    }
}
