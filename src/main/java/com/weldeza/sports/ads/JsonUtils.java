package com.weldeza.sports.ads;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** JSON of the game SDK's request and answer beans. */
public final class JsonUtils {
    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object bean) {
        return gson.toJson(bean);
    }

    /** The parsed answer, or null when it is empty or not JSON of the type. */
    public static <T> T fromJson(TypeToken<T> type, String json) {
        try {
            return gson.fromJson(json, type.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
