package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

/** A game of the layout or games answer, as the server wraps it. */
public class GameInfoWrapper {
    @SerializedName("game_info")
    private GameInfo info;

    public GameInfo getInfo() {
        return info;
    }
}
