/*
 * Card converter that maps a layout's desc JSON onto BannerDescInfo and reports the inherited
 * start position unchanged.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;
import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class BannerCardConverter extends CardDataConverter {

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
        // A null desc or any parse failure yields null, which cacheCard treats as nothing to
        // cache.
        try {
            JsonObject jsonObject = layoutInfo.getDesc();
            return new Gson().fromJson(jsonObject, BannerDescInfo.class);
        } catch (Exception e) {
        }
        return null;
    }
}
