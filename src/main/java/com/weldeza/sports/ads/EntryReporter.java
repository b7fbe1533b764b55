package com.weldeza.sports.ads;

import android.content.ContentValues;

/** Reports a tap on one of the game screen's entrances: its name, the action and two extras. */
public final class EntryReporter {
    public void report(String entry, int action, String extra, String extra2) {
        ContentValues values = new ContentValues();
        values.put("entry", entry);
        values.put("action", action);
        values.put("extra", extra);
        values.put("extra2", extra2);
        Reporter.report("gamemoneysdk_entry", values, false);
    }
}
