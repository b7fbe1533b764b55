/*
 * Describes one piece of a video: its time span in milliseconds, name, checksum, path, URL,
 * encoding, width, height and bitrate. VideoInfo collects these objects through addSegment. Only
 * path and name can be read back here.
 */
package com.bytedance.sdk.dp.model;

public class Segment {

    /**
     * The setters accept any pair of values, so startMs can exceed endMs unless callers set them
     * in order.
     */
    private long startMs;
    private long endMs;
    private String name;
    private String md5;
    private String path;
    private String url;
    private String encoding;
    private int width;
    private int height;
    private int bitrate;

    public String getPath() {
        return path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
}
