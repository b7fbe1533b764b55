/* Stand-in for the short-video SDK's argument checks. */
package com.bytedance.sdk.dp.utils;

public final class ParamChecker {
    private ParamChecker() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
