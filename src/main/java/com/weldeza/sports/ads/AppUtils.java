package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class AppUtils {
    /**
     * An empty url is returned unchanged, and str2 is skipped if it appears anywhere in the url.
     * "a.html" gives "a.html?x=1"; "a.html?y=2" gives "a.html?y=2&x=1".
     */
    public static String appendParam(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return !str.contains(str2) ? str + (str.contains("?") ? "&" : "?") + str2 : str;
    }

    public static String appendEncodedParam(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder();
        sb.append(Uri.encode(str2));
        sb.append("=");
        sb.append(Uri.encode(str3));
        return appendParam(str, sb.toString());
    }

    public static void restartApp(Context context) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public static boolean isLegacyAndroid() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * At least 5 characters are required: "abcd" is rejected.
     */
    public static boolean isValidToken(String str) {
        return !TextUtils.isEmpty(str) && str.length() >= 5;
    }
}
