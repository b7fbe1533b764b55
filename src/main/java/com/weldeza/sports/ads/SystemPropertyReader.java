/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String,
 * String). The Method is cached after the first lookup.
 */
package com.weldeza.sports.ads;

import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static volatile Method getMethod;
    private static volatile Method getMethodWithDefault;

    public static String getProperty(String key) {
        return getProperty(key, null);
    }

    public static String getProperty(String key, String def) {
        String result = def;
        try {
            // Uses double-checked locking on the volatile field, so the reflective lookup runs
            // once across threads.
            if (getMethodWithDefault == null) {
                synchronized (SystemPropertyReader.class) {
                    if (getMethodWithDefault == null) {
                        getMethodWithDefault = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class, String.class);
                    }
                }
            }
            return (String) getMethodWithDefault.invoke(null, key, def);
        } catch (Throwable th) {
            // Any failure, including a missing class or method, returns def. The one-argument form
            // therefore returns null in that case.
            return result;
        }
    }
}
