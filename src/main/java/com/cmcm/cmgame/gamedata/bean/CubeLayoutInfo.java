package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** One card of the game centre's layout: its view type, id and the card's own description. */
public class CubeLayoutInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("view")
    private String view;
    @SerializedName("desc")
    private JsonObject desc;

    public String getId() {
        return id;
    }

    public String getView() {
        return view;
    }

    public JsonObject getDesc() {
        return desc;
    }
}
