/*
 * Holds process-wide ad settings: one ad configuration and a per-game list of related games, with
 * game info lookups passed through to GameInfoCache.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告配置信息
 */
public final class AdConfigHolder {
    private static CmGameAdConfig adConfig;
    private static Map<String, List<CmRelatedGameBean>> relatedGames = new HashMap<>();

    public static CmGameAdConfig getAdConfig() {
        return adConfig;
    }

    public synchronized static List<CmRelatedGameBean> getRelatedGames(String gameId) {
        return relatedGames.get(gameId);
    }

    public synchronized static void setAdConfig(CmGameAdConfig adConfig) {
        if (adConfig == null || adConfig.getAdConfig() == null || adConfig.getAdConfig().size() == 0) {
            return;
        }

        // Null or empty configs were rejected above; a remote config always replaces the stored
        // one, while a non-remote one is kept only when nothing is stored yet.
        if (AdConfigHolder.adConfig == null || adConfig.isFromRemote()) {
            AdConfigHolder.adConfig = adConfig;
        }
    }

    public synchronized static void putRelatedGames(String gameId, List<CmRelatedGameBean> relatedGames) {
        // Replaces any earlier list stored for the same gameId.
        AdConfigHolder.relatedGames.put(gameId, relatedGames);
    }

    public static GameInfo getGameInfo(String gameId) {
        return GameInfoCache.get(gameId);
    }
}
