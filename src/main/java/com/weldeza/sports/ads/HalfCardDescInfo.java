/*
 * Gson model for a half-card block: scale holds a "width:height" string such as "16:9" that
 * HalfCardGroupHolder turns into a ratio, and data lists the cards with their texts, images and
 * target.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HalfCardDescInfo extends BaseCardDescInfo {
    @SerializedName("scale")
    String scale;

    @SerializedName("data")
    List<HalfCardItem> data;

    public final static class HalfCardItem {
        @SerializedName("title")
        String title;

        @SerializedName("icon")
        String icon;

        @SerializedName("background")
        String background;

        @SerializedName("button_text")
        String buttonText;

        @SerializedName("subtitle")
        String subtitle;

        @SerializedName("target")
        String target;
    }
}
