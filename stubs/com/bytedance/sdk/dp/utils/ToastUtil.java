/* Stand-in for the short-video SDK's toast helper: plain short toasts, one at a time. */
package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private static Toast current;

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        cancel(context);
        current = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        current.show();
    }

    public static void showWarning(Context context, String text) {
        show(context, text);
    }

    public static void cancel(Context context) {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
