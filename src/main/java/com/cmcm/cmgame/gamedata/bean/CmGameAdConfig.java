package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/** The game SDK's ad config: per platform key, its ad sections; fromRemote when the server sent it. */
public class CmGameAdConfig {
    @SerializedName("ad_config")
    private Map<String, Object> adConfig;
    private transient boolean fromRemote;

    public Map<String, Object> getAdConfig() {
        return adConfig;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }
}
