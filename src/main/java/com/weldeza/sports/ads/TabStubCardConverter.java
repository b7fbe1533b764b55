/*
 * Parses a tab-stub card and passes its entries, with the inherited start position and desk id, to
 * TabLayoutHelper. The values it reports through the callback become getX and getY.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.TabStubDescInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class TabStubCardConverter extends CardDataConverter {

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
        try {
            JsonObject jsonObject = layoutInfo.getDesc();
            TabStubDescInfo info = new Gson().fromJson(jsonObject, TabStubDescInfo.class);
            // An empty entry list returns null before layout, so layoutX and layoutY keep their
            // previous values.
            if (CollectionUtils.isEmpty(info.getData())) {
                return null;
            }
            TabLayoutHelper.layout(startX, startY, oneDeskId, info.getData(), new TabLayoutHelper.Callback() {

                // The parameter startX hides the inherited field, so the reported value is stored
                // and the field is left alone.
                @Override
                public void onX(int startX) {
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
