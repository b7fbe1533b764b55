/*
 * Holds descriptive fields for an ad attached to a feed item, filled through plain setters. Only
 * progress, extra and name can be read back. FeedItem.getScore uses progress whenever an ad is
 * present.
 */
package com.bytedance.sdk.dp.model;

import org.json.JSONObject;

public class AdExtra {

    private String name;
    private String label;
    private String description;
    private String iconUrl;
    private String tag;
    /**
     * Stored as given with no range check. FeedItem.getScore truncates it toward zero, so 42.9
     * reports 42.
     */
    private float progress;
    private int index;
    private boolean finished;
    /**
     * Kept by reference, so later changes to the JSONObject passed in show through getExtra.
     */
    private JSONObject extra;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }
}
