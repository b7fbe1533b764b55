package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

/** A game recommended beside another (the quit dialog and search page show them). */
public class CmRelatedGameBean {
    @SerializedName("game_id")
    private String gameId;

    public String getGameId() {
        return gameId;
    }
}
