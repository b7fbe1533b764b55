/*
 * TaskInfo built from a Builder whose constructor copies every field, or left empty through the
 * public constructor. Only some fields are reachable through the interface getters.
 * getAttachment() and getSignature() read payload and sign rather than the attachment and
 * signature fields. The builder's defaults differ from the plain constructor's, so the two ways of
 * making an instance report different flags.
 */
package com.weldeza.sports.ads;

public final class TaskInfoFull implements TaskInfo {
    private String url;
    private String name;
    private String path;
    private String tag;
    private String etag;
    private String signature;
    private String referer;
    private String cookie;
    private String mimeType;
    private String attachment;
    private String proxy;
    private String title;
    private String hash;
    private String sign;
    private String userAgent;
    private String headers;
    private String host;
    private String status;
    private String size;
    private String offset;
    /**
     * Marked transient, so Java serialization skips it; getAttachment() returns this object, not
     * the attachment string.
     */
    private transient Object payload;
    private int errorCode;
    private boolean paused;
    private boolean resumable;
    private boolean silent;
    private boolean allowedMobile;
    private String extra;
    private String category;

    /**
     * Leaves every field null, 0 or false, so isPaused() returns false here, unlike with the
     * builder default.
     */
    public TaskInfoFull() {
    }

    private TaskInfoFull(Builder builder) {
        url = builder.url;
        name = builder.name;
        path = builder.path;
        tag = builder.tag;
        etag = builder.etag;
        signature = builder.signature;
        referer = builder.referer;
        cookie = builder.cookie;
        mimeType = builder.mimeType;
        attachment = builder.attachment;
        proxy = builder.proxy;
        title = builder.title;
        hash = builder.hash;
        sign = builder.sign;
        userAgent = builder.userAgent;
        headers = builder.headers;
        host = builder.host;
        size = builder.size;
        status = builder.status;
        offset = builder.offset;
        payload = builder.payload;
        errorCode = builder.errorCode;
        paused = builder.paused;
        resumable = builder.resumable;
        silent = builder.silent;
        allowedMobile = builder.allowedMobile;
        extra = builder.extra;
        category = builder.category;
    }

    @Override
    public String getCookie() {
        return cookie;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public Object getAttachment() {
        return payload;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getHash() {
        return hash;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSignature() {
        // Returns sign, not signature; the builder sets the two separately.
        return sign;
    }

    @Override
    public boolean isAllowedMobile() {
        return allowedMobile;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {
        public String url;
        public String name;
        /**
         * path is package-private, like title, payload, extra and category, so only code in this
         * package can set them. getCategory() therefore returns null unless this package sets
         * category.
         */
        String path;
        public String tag;
        public String etag;
        public String signature;
        public String referer;
        public String cookie;
        public String mimeType;
        public String attachment;
        public String proxy;
        String title;
        public String hash;
        public String sign;
        public String userAgent;
        public String headers;
        public String host;
        public String status;
        public String size;
        public String offset;
        Object payload;
        public int errorCode;
        /**
         * Builder defaults: paused, resumable and silent start true and allowedMobile false, so a
         * built task reports isPaused() true unless the caller changes it.
         */
        public boolean paused = true;
        public boolean resumable = true;
        public boolean silent = true;
        public boolean allowedMobile = false;
        String extra;
        String category;

        public TaskInfoFull build() {
            return new TaskInfoFull(this);
        }
    }
}
