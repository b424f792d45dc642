/*
 * Each needs* method returns true until the matching mark* call stores true, and from then on
 * returns false, since nothing here ever clears a flag.
 */
package com.sybelix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two one-time setup flags kept in the app's SharedPreferences: whether the default sources
 * were seeded, and whether the discontinued sources were removed.
 */
public final class SourceSetupHelper {

    private static final String PREFS_NAME = "source_setup";
    private static final String KEY_NEWS_SEEDED = "news_seeded";
    private static final String KEY_URL_CLEANUP_DONE = "url_cleanup_done";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean needsNewsSeed(Context context) {
        // The default of false means a fresh install, or one with cleared app data, reports that
        // seeding is needed.
        return !prefs(context).getBoolean(KEY_NEWS_SEEDED, false);
    }

    public static void markNewsSeeded(Context context) {
        // commit writes synchronously and returns once the value is stored, so the next launch
        // reads the flag even if the process ends right after.
        prefs(context).edit().putBoolean(KEY_NEWS_SEEDED, true).commit();
    }

    public static boolean needsUrlCleanup(Context context) {
        return !prefs(context).getBoolean(KEY_URL_CLEANUP_DONE, false);
    }

    public static void markUrlCleanupDone(Context context) {
        prefs(context).edit().putBoolean(KEY_URL_CLEANUP_DONE, true).commit();
    }
}
