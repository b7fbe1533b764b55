package com.cmcm.cmgame.sharelib;

import android.content.ContentValues;

import com.weldeza.sports.ads.Reporter;

/** The share panel's report: the game, its scene and what the user did (1 shown, 3 cancelled). */
public class gamemoneysdk_share_info {
    public void reportShareAction(CmShareBean bean, String shareAction) {
        ContentValues values = new ContentValues();
        values.put("game_id", bean.getGameId());
        values.put("scene", bean.getAction());
        values.put("share_action", shareAction);
        Reporter.report("gamemoneysdk_share_info", values, false);
    }
}
