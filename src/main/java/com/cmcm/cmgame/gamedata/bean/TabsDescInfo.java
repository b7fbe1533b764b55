package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A tabs card: its "sub_tab" entries, one a tab. */
public class TabsDescInfo extends BaseCardDescInfo {
    @SerializedName("data")
    private List<CubeLayoutInfo> data;

    public List<CubeLayoutInfo> getData() {
        return data;
    }
}
