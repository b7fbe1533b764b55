/*
 * Parses a tabs card and passes its entries, with startX forced to 0, the inherited startY and the
 * desk id, to TabLayoutHelper. The values it reports through the callback become getX and getY.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.TabsDescInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class TabsCardConverter extends CardDataConverter {

    int layoutX;
    int layoutY;

    @Override
    public int getX() {
        return layoutX;
    }

    @Override
    public int getY() {
        return layoutY;
    }

    @Override
    public BaseCardDescInfo parseDesc(String oneDeskId, CubeLayoutInfo layoutInfo) {
        // startX is reset to 0 before every parse, even when the card later turns out empty, while
        // startY is kept.
        startX = 0;
        try {
            JsonObject jsonObject = layoutInfo.getDesc();
            TabsDescInfo info = new Gson().fromJson(jsonObject, TabsDescInfo.class);
            if (CollectionUtils.isEmpty(info.getData())) {
                return null;
            }
            TabLayoutHelper.layout(startX, startY, oneDeskId, info.getData(), new TabLayoutHelper.Callback() {

                @Override
                public void onX(int startX) {
                    // The parameter startX hides the inherited field, so layoutX takes the
                    // reported value and the field stays 0.
                    layoutX = startX;
                }

                @Override
                public void onY(int startY) {
                    layoutY = startY;
                }
            });
            return info;
        } catch (Exception ignore) {
        }
        return null;
    }
}
