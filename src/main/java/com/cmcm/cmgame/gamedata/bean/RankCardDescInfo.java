package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The ranking card: its title and the ids of the games ranked, first first. */
public class RankCardDescInfo extends BaseCardDescInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("data")
    private List<String> data;

    public String getTitle() {
        return title;
    }

    public List<String> getData() {
        return data;
    }
}
