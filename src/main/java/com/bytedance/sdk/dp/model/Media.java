/*
 * Describes a media file by name, format, MIME type, local path, cover URL, size, cache and
 * playback flags, and quality. FeedItem holds one as its detail. Name, format, local path and
 * cover URL can be read back; the cover URL is exposed as getAvatarUrl.
 */
package com.bytedance.sdk.dp.model;

public class Media {

    private String name;
    private String format;
    private String mimeType;
    private String localPath;
    private String coverUrl;
    private long size;
    private boolean cached;
    private boolean playable;
    private int quality;

    public String getName() {
        return name;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getFormat() {
        return format;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Returns the value stored by setCoverUrl. No separate avatar field or setter exists.
     */
    public String getAvatarUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
