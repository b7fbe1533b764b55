/*
 * Card converter that parses a layout's desc into GameCardDescInfo and reports the inherited start
 * position unchanged.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class GameCardConverter extends CardDataConverter {

    @Override
    public int getX() {
        return startX;
    }

    @Override
    public int getY() {
        return startY;
    }

    @Override
    public BaseCardDescInfo parseDesc(String oneDeskId, CubeLayoutInfo layoutInfo) {
        try {
            JsonObject jsonObject = layoutInfo.getDesc();
            GameCardDescInfo descInfo = new Gson().fromJson(jsonObject, GameCardDescInfo.class);
            // A card with no game ids returns null, so cacheCard stores nothing for it; a null
            // desc makes getData throw, which also ends in null.
            if (CollectionUtils.isEmpty(descInfo.getData())) {
                return null;
            }
            return descInfo;
        } catch (Exception ignore) {
        }
        return null;
    }
}
