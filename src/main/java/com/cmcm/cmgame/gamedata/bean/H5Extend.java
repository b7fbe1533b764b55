package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

/** A game's own ad ids, as the game server lists them with the game; empty ones fall back to the app's. */
public class H5Extend {
    @SerializedName("reward_video_id")
    private String rewardVideoID = "";
    @SerializedName("full_video_id")
    private String fullVideoID = "";
    @SerializedName("express_interaction_id")
    private String expressInteractionID = "";

    public String getRewardVideoID() {
        return rewardVideoID;
    }

    public String getFullVideoID() {
        return fullVideoID;
    }

    public String getExpressInteractionID() {
        return expressInteractionID;
    }
}
