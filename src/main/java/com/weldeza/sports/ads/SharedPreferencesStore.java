/*
 * PreferenceStore backed by the app-private "cmgame_sdk" SharedPreferences file; every call
 * forwards to it directly.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesStore implements PreferenceStore {
    private SharedPreferences preferences;

    @Override
    public final int getInt(String key, int def) {
        // Reading a key stored with another type throws ClassCastException, as SharedPreferences
        // does.
        return preferences.getInt(key, def);
    }

    @Override
    public final long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    @Override
    public final String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    @Override
    public final boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    @Override
    public final void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a write never
        // reports failure.
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public final void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public final void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public SharedPreferencesStore(Context context) {
        // The context must be non-null. Every instance opens the same named file, so all instances
        // see the same values.
        preferences = context.getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE);
    }
}
