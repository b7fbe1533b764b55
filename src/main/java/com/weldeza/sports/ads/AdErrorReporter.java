package com.weldeza.sports.ads;

import android.content.ContentValues;

/** Reports an ad network's error for one of the game SDK's ads. */
public final class AdErrorReporter {
    private AdErrorReporter() {
    }

    public static void report(String place, int code, String message) {
        ContentValues values = new ContentValues();
        values.put("place", place);
        values.put("code", code);
        values.put("msg", message);
        Reporter.report("gamemoneysdk_ad_error", values, false);
    }
}
