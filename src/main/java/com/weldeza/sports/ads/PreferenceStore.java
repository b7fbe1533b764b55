package com.weldeza.sports.ads;

/**
 * Key-value settings. Each getter takes the value to return when the key is absent.
 */
public interface PreferenceStore {
    int getInt(String key, int i);

    long getLong(String str, long j);

    String getString(String key, String str);

    boolean getBoolean(String key, boolean z);

    void putInt2(String key, int i);

    void putLong2(String key, long j);

    void putString2(String key, String str);

    void putBoolean2(String key, boolean z);
}
