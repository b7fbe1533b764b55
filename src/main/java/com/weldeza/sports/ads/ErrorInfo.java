/*
 * Carries an error code, a message and optional extra key/value data, and renders them as one
 * readable string.
 */
package com.weldeza.sports.ads;

import java.util.Map;

public final class ErrorInfo {
    public int code;
    private String message;
    public Map<String, Object> extras;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorInfo(int code, String message, Map<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    @Override
    public final String toString() {
        // For code 404, message "x" and extras {a=1} this gives "ErrorCode:[404] ErrorMessage:[x]"
        // followed by a line "Key:[a]--->[1]"; null or empty extras add nothing.
        StringBuilder sb = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", code, message));
        if (extras != null && !extras.isEmpty()) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                sb.append("\nKey:[");
                sb.append(entry.getKey());
                sb.append("]--->[");
                sb.append(entry.getValue());
                sb.append("]");
            }
        }
        return sb.toString();
    }
}
