/*
 * Wraps one feed entry's JSON object and answers each NewsFeedEntry getter by reading its field
 * again on every call. Only the image list is copied out, once, in the constructor. Absent fields
 * fall back to the org.json opt defaults: an empty string, 0 or false.
 */
package com.bridazo.test.module.newsfeed.baidu.bean;

import com.weldeza.sports.ads.NewsFeedEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the news feed response. newsType picks the row: 0 one small image, 1 one big image,
 * 2 three images, 3 video.
 */
public final class BaiduFeedBean implements NewsFeedEntry {
    private final JSONObject json;
    private final List<String> images = new ArrayList<>();

    public BaiduFeedBean(JSONObject json) {
        this.json = json;
        JSONArray array = json.optJSONArray("images");
        // The loop stops at once when "images" is missing or is not an array, which leaves the
        // list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
    }

    public int getNewsType() {
        // Gives -1 when the field is absent or can't be read as a number, so no row kind matches.
        return json.optInt("type", -1);
    }

    @Override
    public String getTitle() {
        return json.optString("title");
    }

    @Override
    public String getArticleUrl() {
        return json.optString("url");
    }

    @Override
    public String getSource() {
        return json.optString("source");
    }

    @Override
    public long getCommentCount() {
        return json.optLong("commentCount");
    }

    @Override
    public long getPublishTime() {
        return json.optLong("publishTime");
    }

    @Override
    public boolean isStick() {
        return json.optBoolean("isTop");
    }

    @Override
    public List<String> getCoverImageList() {
        // Returns the list itself, not a copy, so a caller's changes show in later calls.
        return images;
    }

    @Override
    public boolean hasVideo() {
        // Type 3 is the video row in the newsType scheme above.
        return getNewsType() == 3;
    }
}
