/*
 * Card converter that parses a layout's desc into HalfCardDescInfo and reports the inherited start
 * position unchanged.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class ExtraCardConverter extends CardDataConverter {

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
        // Exceptions are swallowed and null is returned, so cacheCard skips a malformed card
        // without logging it.
        try {
            JsonObject jsonObject = layoutInfo.getDesc();
            return new Gson().fromJson(jsonObject, HalfCardDescInfo.class);
        } catch (Exception ignore) {
        }
        return null;
    }
}
