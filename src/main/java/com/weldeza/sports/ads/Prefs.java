/*
 * Stores long values in one private preferences file held in a static field, so init must run
 * before any read or write takes effect.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** The data reporter's own settings file. */
public final class Prefs {
    private static SharedPreferences preferences;

    private Prefs() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("cmgamesdk_report", Context.MODE_PRIVATE);
    }

    public static long getLong(String key) {
        // Before init, and for a missing key, the result is 0.
        return preferences == null ? 0L : preferences.getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }
}
