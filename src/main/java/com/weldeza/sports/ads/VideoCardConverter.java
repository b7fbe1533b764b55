/*
 * Card converter that parses a layout's desc into VideoCardDescInfo and reports the inherited
 * start position unchanged.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class VideoCardConverter extends CardDataConverter {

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
            // A missing desc returns null quietly; a parse error is logged before null is
            // returned, whereas the other converters stay silent.
            if (jsonObject != null) {
                return new Gson().fromJson(jsonObject, VideoCardDescInfo.class);
            }
        } catch (Exception exception) {
            LogUtils.infoWithThrowable("VideoCardDataConverter", "parseData", exception);
        }
        return null;
    }
}
