package com.weldeza.sports.ads;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class JsonFormatter {
    public static String toPrettyString(JsonObject json) {
        // A null object gives the text "null".
        return json == null ? "null" : formatJson(json.toString());
    }

    public static String formatJson(String str) {
        // Pretty printing happens only when AcbLogger.enabled is set. Otherwise, or when parsing
        // fails, the input is returned unchanged.
        if (!AcbLogger.enabled) {
            return str;
        } else {
            try {
                Gson gson = (new GsonBuilder()).setPrettyPrinting().create();
                JsonParser jp = new JsonParser();
                JsonElement je = jp.parse(str);
                return gson.toJson(je);
            } catch (Exception e) {
                return str;
            }
        }
    }
}
