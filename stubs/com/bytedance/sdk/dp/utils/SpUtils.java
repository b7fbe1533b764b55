/* Stand-in for the short-video SDK's SharedPreferences helper; the same store as KeyValueStore. */
package com.bytedance.sdk.dp.utils;

public final class SpUtils extends KeyValueStore {
    private SpUtils(String name) {
        super(name);
    }

    public static SpUtils of(String name) {
        return new SpUtils(name);
    }
}
