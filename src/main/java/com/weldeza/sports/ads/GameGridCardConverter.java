/*
 * Parses a game card and gives each game a grid point, three per row, offset from startX and
 * startY. getX and getY then return the last game's point.
 */
package com.weldeza.sports.ads;

import android.graphics.Point;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Iterator;

public final class GameGridCardConverter extends CardDataConverter {

    private int positionX;
    private int positionY;

    @Override
    public int getX() {
        return positionX;
    }

    @Override
    public int getY() {
        return positionY;
    }

    @Override
    public BaseCardDescInfo parseDesc(String oneDeskId, CubeLayoutInfo layoutInfo) {
        try {
            JsonObject jsonObject = layoutInfo.getDesc();
            GameCardDescInfo descInfo = new Gson().fromJson(jsonObject, GameCardDescInfo.class);
            if (CollectionUtils.isEmpty(descInfo.getData())) {
                return null;
            }
            // Rows start at 1 and columns run from 1 to 3. Example with startX 0, startY 0 and
            // four games: (1,1), (2,1), (3,1), then the fourth wraps to (1,2).
            int i = 0;
            int nodeX = 0;
            Iterator<String> iterator = descInfo.getData().iterator();
            while (iterator.hasNext()) {
                String gameId = iterator.next();
                if (i == 0){
                    i++;
                }
                nodeX ++;
                // 每行最多三个游戏
                if (nodeX > 3) {
                    i ++;
                    nodeX = 1;
                }
                // Both fields are overwritten for each game, so after parseDesc they hold the last
                // point; an empty card returns null earlier and leaves them unchanged.
                positionX = startX + nodeX;
                positionY = startY + i;
                descInfo.putGamePoint(gameId, new Point(positionX, positionY));
            }
            return descInfo;
        } catch (Exception ignore) {
        }
        return null;
    }
}
