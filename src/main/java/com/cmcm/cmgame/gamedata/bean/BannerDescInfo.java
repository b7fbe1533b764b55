package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The banner card: its width-to-height scale ("16:9") and its banners, each with its picture and the link it opens. */
public class BannerDescInfo extends BaseCardDescInfo {
    @SerializedName("scale")
    private String scale;
    @SerializedName("data")
    private List<Data> data;

    public String getScale() {
        return scale;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        @SerializedName("target")
        private String target;
        @SerializedName("picture_url")
        private String pictureUrl;

        public String getTarget() {
            return target;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
