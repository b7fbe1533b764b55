/*
 * Static shortcuts for reading and writing int, long, string and boolean preferences. Each call
 * fetches the store from ProviderHolder.getProvider() and passes the key and the default or value
 * straight through. What happens on a missing key is up to the provider.
 */
package com.weldeza.sports.ads;

public final class SpUtils {
    public static int getInt(String key, int defValue) {
        return ProviderHolder.getProvider().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return ProviderHolder.getProvider().getString(key, defValue);
    }

    public static void putLong(String key, long value) {
        ProviderHolder.getProvider().putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return ProviderHolder.getProvider().getBoolean(key, defValue);
    }

    /**
     * GameTokenManager keeps the token expiry here, in seconds.
     */
    public static long getLong(String key, long defValue) {
        return ProviderHolder.getProvider().getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        ProviderHolder.getProvider().putInt(key, value);
    }

    public static void putString(String key, String value) {
        ProviderHolder.getProvider().putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        ProviderHolder.getProvider().putBoolean(key, value);
    }
}
