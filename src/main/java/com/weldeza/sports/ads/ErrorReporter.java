package com.weldeza.sports.ads;

import android.content.ContentValues;

/** Reports a failed game-server request (which request, how it failed, what was sent and answered). */
public final class ErrorReporter {
    public void report(int request, int reason, String message, String body, String response) {
        ContentValues values = new ContentValues();
        values.put("request", request);
        values.put("reason", reason);
        values.put("msg", message);
        values.put("body", body);
        values.put("response", response);
        Reporter.report("gamemoneysdk_request_error", values, false);
    }
}
