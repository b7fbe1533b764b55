/* Stand-in for the short-video SDK's count formatting and copy helpers. */
package com.bytedance.sdk.dp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberFormatUtil {
    private NumberFormatUtil() {
    }

    /** A count as shown under a video: below 10000 as is, else in units of 10000 ("w"). */
    public static String format(long count, int scale) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        return new BigDecimal(count).divide(new BigDecimal(10000), scale, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "w";
    }

    public static String formatCount(long count, int scale) {
        return format(count, scale);
    }

    /** The length of the longest prefix of text that is at most maxWidth wide, CJK characters counting 2. */
    public static int getTruncateIndex(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) < 0x80 ? 1 : 2;
            if (width > maxWidth) {
                return i;
            }
        }
        return text.length();
    }

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
