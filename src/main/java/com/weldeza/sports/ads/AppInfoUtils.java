package com.weldeza.sports.ads;

/** The version a game reported for itself (saved under its key), or "" before it has. */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    public static String getGameVersion(String gameKey) {
        return SpUtils.getString("game_version_" + gameKey, "");
    }
}
