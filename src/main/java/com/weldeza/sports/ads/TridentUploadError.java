/*
 * Upload failure holding a numeric code, a message and optional key/value extras, rendered as
 * readable text by toString.
 */
package com.weldeza.sports.ads;

import java.util.Iterator;
import java.util.Map;

final public class TridentUploadError {
    private Map<String, Object> extras;
    public int errorCode;
    private String errorMessage;

    public TridentUploadError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final String toString() {
        // Example: code 404 with message "x" and extras {k=v} gives "ErrorCode:[404]
        // ErrorMessage:[x]" followed by "\nKey:[k]--->[v]". With null or empty extras, only the
        // first part is returned.
        StringBuilder ret = new StringBuilder(String.format("ErrorCode:[%s] ErrorMessage:[%s]", errorCode, errorMessage));
        if (extras != null && !extras.isEmpty()) {
            Iterator it = extras.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ret.append("\nKey:[").append(entry.getKey()).append("]--->[").append(entry.getValue())
                        .append("]");
            }
        }

        return ret.toString();
    }
}
