/*
 * Card converter that parses a layout's desc into RankCardDescInfo and reports the inherited start
 * position unchanged.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.RankCardDescInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class RankCardConverter extends CardDataConverter {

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
        // A null desc or a parse exception yields null, so cacheCard leaves this card out of the
        // cache.
        try {
            JsonObject jsonObject = layoutInfo.getDesc();
            return new Gson().fromJson(jsonObject, RankCardDescInfo.class);
        } catch (Exception e) {
        }
        return null;
    }
}
