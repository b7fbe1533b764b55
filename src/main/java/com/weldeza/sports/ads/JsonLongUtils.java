/*
 * Reads a JSON field as a long, returning 0 when the object is null or the value is missing or not
 * a whole number.
 */
package com.weldeza.sports.ads;

import org.json.JSONObject;

public final class JsonLongUtils {
    public static long optLong(JSONObject json, String key) {
        if (json == null) return 0L;
        // The value is read as text, so both the number 42 and the string "42" parse to 42, while
        // "4.2" throws and leaves 0.
        String obj = json.optString(key);
        long res = 0;
        try {
            res = Long.valueOf(obj);
        } catch (NumberFormatException e) {
        }
        return res;
    }
}
