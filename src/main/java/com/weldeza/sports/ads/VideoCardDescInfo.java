/*
 * Gson model for a video card block: scale is a "width:height" string that VideoGroupPresenter
 * parses, name becomes the block title, and data lists videos with title, description, icon,
 * target and video URL.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.BaseCardDescInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoCardDescInfo extends BaseCardDescInfo {
    @SerializedName("scale")
    String scale;

    @SerializedName("name")
    String name;

    @SerializedName("data")
    List<VideoItem> data;

    public final static class VideoItem {
        @SerializedName("title")
        String title;

        @SerializedName("desc")
        String desc;

        @SerializedName("icon")
        String icon;

        @SerializedName("target")
        String target;

        @SerializedName("video_url")
        String videoUrl;
    }
}
