/* Stand-in for the short-video SDK's error texts by code. */
package com.bytedance.sdk.dp.comment;

public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case -1:
                return "network error";
            case -2:
                return "bad response";
            case -3:
                return "no data";
            default:
                return "error " + code;
        }
    }
}
