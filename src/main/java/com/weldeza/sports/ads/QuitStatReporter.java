package com.weldeza.sports.ads;

import android.content.ContentValues;

/** Reports what the player did in the quit dialog (action), its style (mode), and the game picked. */
public final class QuitStatReporter {
    public void report(byte action, byte mode, String gameName, byte source) {
        ContentValues values = new ContentValues();
        values.put("action", action);
        values.put("style", mode);
        values.put("game_name", gameName);
        values.put("source", source);
        Reporter.report("gamemoneysdk_quit_dialog", values, false);
    }
}
