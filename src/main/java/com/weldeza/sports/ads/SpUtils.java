package com.weldeza.sports.ads;

/**
 * Static pass-throughs to ProviderHolder.getProvider(). Each getter's second argument is passed on
 * as the default for that key.
 */
public final class SpUtils {
    public static int getInt(String str, int i) {
        return ProviderHolder.getProvider().getInt(str, i);
    }

    public static String getString(String str, String str2) {
        return ProviderHolder.getProvider().getString(str, str2);
    }

    public static void putLong(String str, long j) {
        ProviderHolder.getProvider().putLong2(str, j);
    }

    public static boolean getBoolean(String str, boolean z) {
        return ProviderHolder.getProvider().getBoolean(str, z);
    }

    public static long getLong(String str, long j) {
        return ProviderHolder.getProvider().getLong(str, j);
    }

    public static void putInt(String str, int i) {
        ProviderHolder.getProvider().putInt2(str, i);
    }

    public static void putString(String str, String str2) {
        ProviderHolder.getProvider().putString2(str, str2);
    }

    public static void putBoolean(String str, boolean z) {
        ProviderHolder.getProvider().putBoolean2(str, z);
    }
}
