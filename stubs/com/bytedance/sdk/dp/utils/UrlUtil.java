/* Stand-in for the short-video SDK's URL checks. */
package com.bytedance.sdk.dp.utils;

import android.text.TextUtils;
import android.util.Patterns;

public final class UrlUtil {
    private UrlUtil() {
    }

    public static boolean isEmpty(String url) {
        return TextUtils.isEmpty(url) || url.trim().isEmpty();
    }

    public static boolean isUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url.trim()).matches();
    }
}
