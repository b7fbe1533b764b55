/*
 * Builds a content URI whose authority is the calling app's package name plus a fixed suffix.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;

public final class CommonSessionUri {
    public static Uri getSessionUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".acb_ads_common");
    }
}
