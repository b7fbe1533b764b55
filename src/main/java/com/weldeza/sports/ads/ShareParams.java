/*
 * Sharing parameters copied from a Builder: a name, description, URL, path and token, all left
 * public and writable.
 */
package com.weldeza.sports.ads;

public final class ShareParams {
    public String name;
    /**
     * The constructor always overwrites this initializer with Builder.description, which stays
     * null unless set.
     */
    public String description = "";
    public String url;
    public String path;
    public String token;

    public ShareParams(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.url = builder.url;
        this.path = builder.path;
        this.token = builder.token;
    }

    public static final class Builder {
        public String name;
        public String description;
        /**
         * url is package-private, so only code in this package can set it.
         */
        String url;
        public String path;
        public String token;

        public ShareParams build() {
            return new ShareParams(this);
        }
    }
}
