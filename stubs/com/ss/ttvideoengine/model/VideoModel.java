/* Stand-in for the video engine's video model (outside code, not served): the play URLs of one video, read from the model JSON ({"video_list":[{"main_url":..., "definition":...}]}). */
package com.ss.ttvideoengine.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoModel {
    private String mainUrl;

    public void extractFields(JSONObject model) {
        JSONArray list = model.optJSONArray("video_list");
        mainUrl = list != null && list.length() > 0 ? list.optJSONObject(0).optString("main_url", null) : null;
    }

    public String getMainUrl() {
        return mainUrl;
    }
}
