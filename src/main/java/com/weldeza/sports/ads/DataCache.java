/*
 * One cache is shared by the whole process through Holder, mapping a desk id to a CardCache whose
 * cards map holds descriptions by card id.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The parsed card descriptions of each desk (layout), by card id. */
public final class DataCache {
    public final Map<String, CardCache> deskCaches = new ConcurrentHashMap<>();

    /**
     * Returns null for a null id, an unknown desk or an unknown card; deskId is checked first
     * because ConcurrentHashMap.get throws on a null key.
     */
    public BaseCardDescInfo get(String deskId, String cardId) {
        CardCache cardCache = deskId == null ? null : deskCaches.get(deskId);
        return cardCache == null || cardId == null ? null : cardCache.cards.get(cardId);
    }

    public static final class Holder {
        private static final DataCache INSTANCE = new DataCache();

        public static DataCache getInstance() {
            return INSTANCE;
        }
    }
}
