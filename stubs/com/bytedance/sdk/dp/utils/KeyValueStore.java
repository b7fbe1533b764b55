/* Stand-in for the short-video SDK's key-value store, kept in SharedPreferences. */
package com.bytedance.sdk.dp.utils;

import android.content.SharedPreferences;

import com.bytedance.sdk.dp.internal.AppContextHolder;

public class KeyValueStore {
    protected final SharedPreferences prefs;

    protected KeyValueStore(String name) {
        prefs = AppContextHolder.getContext().getSharedPreferences(name, 0);
    }

    public static KeyValueStore open(String name) {
        return new KeyValueStore(name);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
