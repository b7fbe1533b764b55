/*
 * Carries an error code and message, plus an optional map of extra values. The map is created
 * empty on first read, and toString prints its entries after the code and message.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;
import java.util.Map;

public final class ErrorResult {
    public String errorMessage;
    private Map<String, Object> extras;
    public int errorCode;

    public ErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorResult(String errorMessage, Map<String, Object> map) {
        // Every error built from a message and an extras map gets code 90.
        errorCode = 90;
        this.errorMessage = errorMessage;
        this.extras = map;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final Map<String, Object> getExtras() {
        // The map is created lazily so callers can add entries without a null check. A map passed
        // to the second constructor is stored as given, so changes made here reach the caller's
        // map.
        if (extras == null) {
            extras = new HashMap();
        }
        return extras;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", new Object[]{Integer.valueOf(errorCode), errorMessage}));
        if (!(extras == null || extras.isEmpty())) {
            for (Map.Entry entry : extras.entrySet()) {
                stringBuilder.append("  Key:[");
                // Keys are cast to String, so a raw map with a non-String key throws
                // ClassCastException here.
                stringBuilder.append((String) entry.getKey());
                stringBuilder.append("]--->[");
                stringBuilder.append(entry.getValue() == null ? "null" : entry.getValue());
                stringBuilder.append("]");
            }
        }
        return stringBuilder.toString();
    }
}
