/*
 * Card converter that parses a layout's desc into SearchDescInfo and reports the inherited start
 * position unchanged.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class GenericCardConverter extends CardDataConverter {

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
        // Parse errors are ignored and give null, and cacheCard then stores nothing.
        try {
            JsonObject jsonObject = layoutInfo.getDesc();
            return new Gson().fromJson(jsonObject, SearchDescInfo.class);
        } catch (Exception ignore) {
        }
        return null;
    }
}
