/*
 * Converts recursively: objects become HashMaps, arrays become ArrayLists, and JSONObject.NULL
 * becomes null. Strings, numbers and booleans are kept as org.json returns them. Key order is not
 * kept.
 */
package com.weldeza.sports.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text to plain maps and lists, the form the config readers (JsonValues) walk. Text that is
 * not a JSON object gives null.
 */
public final class JsonMapUtils {
    private JsonMapUtils() {
    }

    public static Map<String, Object> parse(String json) {
        try {
            // Input that is not a JSON object, such as "[1,2]" or "abc", makes JSONObject throw,
            // and null is returned.
            return toMap(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static Map<String, Object> parseMap(String json) {
        return parse(json);
    }

    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Arrays nest too: [1,{"a":[2]}] becomes a list holding 1 and a map from a to a list
            // holding 2.
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // A JSON null is stored as a Java null, so {"a":null} gives a map where containsKey("a")
        // is true but get("a") returns null.
        return value == JSONObject.NULL ? null : value;
    }
}
