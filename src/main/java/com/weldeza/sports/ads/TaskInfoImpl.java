/*
 * TaskInfo backed by a builder whose fields are all package-private, so only code in this package
 * can fill it. The public constructor leaves everything null or false. Most getters read a field
 * with a different name, as noted on each getter, and two return fixed values.
 */
package com.weldeza.sports.ads;

public final class TaskInfoImpl implements TaskInfo {
    private String url;
    private String path;
    private String etag;
    private String tag;
    private String backupUrl;
    private String fileName;
    private String savePath;
    private String mimeType;
    private String extra;
    private String status;
    private boolean silent;
    private boolean allowedMobile;
    private boolean completed;
    private boolean chunked;
    private String category;
    private String md5;
    private Object body;

    public TaskInfoImpl() {
    }

    private TaskInfoImpl(Builder b) {
        url = b.url;
        path = b.path;
        etag = b.etag;
        tag = b.tag;
        backupUrl = b.backupUrl;
        fileName = b.fileName;
        savePath = b.savePath;
        mimeType = b.mimeType;
        extra = b.extra;
        status = b.status;
        silent = b.silent;
        allowedMobile = b.allowedMobile;
        completed = b.completed;
        chunked = b.chunked;
        category = b.category;
        md5 = b.md5;
        body = b.body;
    }

    @Override
    public String getCookie() {
        // Returns the fileName field.
        return fileName;
    }

    @Override
    public String getUserAgent() {
        // Returns the backupUrl field.
        return backupUrl;
    }

    @Override
    public Object getAttachment() {
        return body;
    }

    @Override
    public int getErrorCode() {
        // Always returns 0; no field holds an error code.
        return 0;
    }

    @Override
    public String getCategory() {
        // Returns the md5 field.
        return md5;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getHash() {
        // Returns the etag field.
        return etag;
    }

    @Override
    public String getStatus() {
        // Returns the extra field.
        return extra;
    }

    @Override
    public boolean isPaused() {
        // Returns silent, which defaults to false in this builder.
        return silent;
    }

    @Override
    public String getName() {
        // Always returns null.
        return null;
    }

    @Override
    public String getSignature() {
        // Returns the tag field.
        return tag;
    }

    @Override
    public boolean isAllowedMobile() {
        return allowedMobile;
    }

    @Override
    public String getTag() {
        // Returns the path field.
        return path;
    }

    public static final class Builder {
        String url;
        String path;
        String etag;
        String tag;
        String backupUrl;
        String fileName;
        String savePath;
        String mimeType;
        String extra;
        String status;
        boolean silent;
        boolean allowedMobile;
        boolean completed;
        boolean chunked;
        String category;
        String md5;
        Object body;

        public TaskInfoImpl build() {
            return new TaskInfoImpl(this);
        }
    }
}
