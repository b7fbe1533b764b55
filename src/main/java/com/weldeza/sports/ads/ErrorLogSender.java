package com.weldeza.sports.ads;

import android.content.ContentValues;

/** Sends a game page's load error (type 3 resource, 4 SSL, 5 HTTP) with its page, url, message and code. */
public final class ErrorLogSender {
    private ErrorLogSender() {
    }

    public static void send(int type, String pageTag, String url, String message, String code, boolean homeUrl) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("gameid", pageTag);
        values.put("url", url);
        values.put("msg", message);
        values.put("code", code);
        values.put("home", homeUrl ? 1 : 0);
        Reporter.report("gamemoneysdk_h5_error", values, false);
    }
}
