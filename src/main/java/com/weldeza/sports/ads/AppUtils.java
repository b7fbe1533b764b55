/*
 * Static helpers for adding query parameters to urls, relaunching the app through its launch
 * intent, an API-level check and a token length test.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class AppUtils {
    /**
     * An empty url is returned unchanged, and param is skipped if it appears anywhere in the url.
     * "a.html" gives "a.html?x=1"; "a.html?y=2" gives "a.html?y=2&x=1".
     */
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return !url.contains(param) ? url + (url.contains("?") ? "&" : "?") + param : url;
    }

    /**
     * Encodes the name and the value with Uri.encode before joining them, so name "q" and value "a
     * b" append "q=a%20b". The duplicate check in appendParam then runs on the encoded pair.
     */
    public static String appendEncodedParam(String url, String name, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append(Uri.encode(name));
        sb.append("=");
        sb.append(Uri.encode(value));
        return appendParam(url, sb.toString());
    }

    public static void restartApp(Context context) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * True on API 22 and lower.
     */
    public static boolean isLegacyAndroid() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * True only for five or more characters: "abcd" fails and "abcde" passes.
     */
    public static boolean isValidToken(String str) {
        return !TextUtils.isEmpty(str) && str.length() >= 5;
    }
}
