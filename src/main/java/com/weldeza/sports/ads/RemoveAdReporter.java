package com.weldeza.sports.ads;

import android.content.ContentValues;

/** Reports the remove-ad button: shown (1) or tapped (2), and from which ad (source). */
public final class RemoveAdReporter {
    private RemoveAdReporter() {
    }

    public static void report(byte action, byte source) {
        ContentValues values = new ContentValues();
        values.put("action", action);
        values.put("source", source);
        Reporter.report("gamemoneysdk_remove_ad", values, false);
    }
}
