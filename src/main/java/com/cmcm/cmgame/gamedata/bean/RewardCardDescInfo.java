/*
 * Gson-filled card data: a list of reward entries, each holding the name, icon and target strings
 * the server sends. None of the fields has a default, so any of them may be null.
 */
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The rewards card: each reward's name, icon and the link it opens. */
public class RewardCardDescInfo extends BaseCardDescInfo {
    /**
     * This stays null when the JSON has no data key.
     */
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String icon;
        @SerializedName("target")
        private String target;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getTarget() {
            return target;
        }
    }
}
