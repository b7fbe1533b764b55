/*
 * Retry settings implementing RetryPolicy. They are made either empty through the public
 * constructor or from a Builder, whose fields build() copies in. Only the retry count, the maximum
 * retries, and the resumable and cancelled flags are readable through the interface; the other
 * fields are stored as given.
 */
package com.weldeza.sports.ads;

public final class RetryConfig implements RetryPolicy {
    private int retryCount;
    private int maxRetries;
    private boolean resumable;
    private boolean cancelled;
    private boolean flag;
    private int timeout;
    private Object extra;
    private boolean enabled;
    private int code;

    /**
     * Leaves every field at its Java default: counts 0, flags false and extra null.
     */
    public RetryConfig() {
    }

    private RetryConfig(Builder builder) {
        retryCount = builder.retryCount;
        maxRetries = builder.maxRetries;
        resumable = builder.resumable;
        cancelled = builder.cancelled;
        flag = builder.flag;
        timeout = builder.timeout;
        extra = builder.extra;
        enabled = builder.enabled;
        code = builder.code;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int getMaxRetries() {
        return maxRetries;
    }

    @Override
    public boolean isResumable() {
        return resumable;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Each build() call makes a new config from the builder's current values.
     */
    public static final class Builder {
        public int retryCount;
        public int maxRetries;
        public boolean resumable;
        public boolean cancelled;
        public boolean flag;
        /**
         * timeout and code are package-private, so only code in this package can set them before
         * build().
         */
        int timeout;
        public Object extra;
        public boolean enabled;
        int code;

        public RetryConfig build() {
            return new RetryConfig(this);
        }
    }
}
