/*
 * Settings contract: each getter takes a key and a fallback value, and each putter stores one
 * typed value under a key.
 */
package com.weldeza.sports.ads;

public interface PreferenceStore {
    int getInt(String key, int i);

    long getLong(String str, long j);

    String getString(String key, String str);

    boolean getBoolean(String key, boolean z);

    void putInt(String key, int i);

    void putLong(String key, long j);

    void putString(String key, String str);

    void putBoolean(String key, boolean z);
}
