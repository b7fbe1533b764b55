/*
 * Holds one process-wide map from integer keys to Achievement, read and replaced through static
 * accessors; it is null until setAchievementMap is called.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;

public final class AchievementCache {

    public static HashMap<Integer, Achievement> achievementMap = null;

    public static final AchievementCache.Marker companion = new AchievementCache.Marker((byte) 0);

    public static final HashMap<Integer, Achievement> getAchievementMap() {
        return achievementMap;
    }

    public static final void setAchievementMap(HashMap map) {
        achievementMap = map;
    }

    public static final class Marker {

        private Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }
}
