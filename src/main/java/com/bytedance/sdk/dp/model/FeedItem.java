/*
 * Represents one feed entry: text and source fields, timing and count values, optional Media
 * detail, VideoInfo and AdExtra objects, and comment and attachment lists. Most fields have
 * setters only; getScore is the one derived value. It chooses among the ad's progress, the video's
 * ratio and the stored score. Both lists stay null until the first non-null element is added, so
 * getComments can return null.
 */
package com.bytedance.sdk.dp.model;

import java.util.ArrayList;
import java.util.List;

public class FeedItem {

    private String title;
    private String summary;
    private String cover;
    private String url;
    private String author;
    private String source;
    private String category;
    private boolean enabled;
    /**
     * The explicit false matches the default for a boolean field. It changes only through
     * setSelected.
     */
    private boolean selected = false;
    private int score;
    private int rank;
    private int viewCount;
    private String itemId;
    private int position;
    private int level;
    private long createTime;
    private long endTime;
    private int playCount;
    /**
     * Detail, videoInfo and adExtra are optional and start null. Whether adExtra or videoInfo is
     * set decides which source getScore reads.
     */
    private Media detail;
    private VideoInfo videoInfo;
    private AdExtra adExtra;
    /**
     * Both lists are created lazily by addComment and addAttachment.
     */
    private List<Comment> comments;
    private List<Attachment> attachments;
    private long duration;
    private long fileSize;
    private String coverUrl;
    private String format;
    private int width;

    public String getItemId() {
        return itemId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void addAttachment(Attachment attachment) {
        // A null attachment is ignored. The list is created only on the first real add.
        if (attachment != null) {
            if (attachments == null) {
                attachments = new ArrayList<>();
            }
            attachments.add(attachment);
        }
    }

    public void addComment(Comment comment) {
        // A null comment is ignored, so an empty list is never created by null input.
        if (comment != null) {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            comments.add(comment);
        }
    }

    public void setDetail(Media detail) {
        this.detail = detail;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setAdExtra(AdExtra adExtra) {
        this.adExtra = adExtra;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored list itself, not a copy, so callers can change it. It is null when no
     * comment was ever added.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCover() {
        return cover;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getViewCount() {
        return viewCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * This value is returned by getScore only when both adExtra and videoInfo are null.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Media getDetail() {
        return detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    // Prefers the ad's progress, then the video's ratio, else the stored score.
    public int getScore() {
        // An ad takes priority even if videoInfo is also set. Progress 75.6 gives 75 through
        // truncation toward zero.
        if (adExtra != null) {
            return Float.valueOf(adExtra.getProgress()).intValue();
        }
        // With no ad, a ratio of 1.78 gives 1. Only when both objects are null does the value from
        // setScore come back.
        return (videoInfo != null) ? Float.valueOf(videoInfo.getRatio()).intValue() : score;
    }

    public String getTitle() {
        return title;
    }

    public AdExtra getAdExtra() {
        return adExtra;
    }

    public boolean isSelected() {
        return selected;
    }
}
