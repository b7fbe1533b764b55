/*
 * Holds a video's title, URL, type, ratio and list of Segments in order of addition.
 * FeedItem.getScore truncates the ratio to an int when no ad is present.
 */
package com.bytedance.sdk.dp.model;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo {

    private String title;
    private String url;
    private int type;
    private float ratio;
    private List<Segment> segments;

    public float getRatio() {
        return ratio;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null segments are skipped, and the list is created on the first real add. Until then
     * getSegments returns null.
     */
    public void addSegment(Segment segment) {
        if (segment != null) {
            if (segments == null) {
                segments = new ArrayList<>();
            }
            segments.add(segment);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the field set by setUrl. No separate cover field exists.
     */
    public String getCoverUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list itself, not a copy, so changes by a caller affect this object.
     */
    public List<Segment> getSegments() {
        return segments;
    }
}
