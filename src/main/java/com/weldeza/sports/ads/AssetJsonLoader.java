package com.weldeza.sports.ads;

import com.google.gson.Gson;

/** Reads a JSON file that ships in the app's assets; null when it is missing or unreadable. */
public final class AssetJsonLoader {
    private AssetJsonLoader() {
    }

    public static <T> T load(String name, Class<T> type) {
        String json = FileUtil.readAsset(AppContext.getContext(), name);
        try {
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
