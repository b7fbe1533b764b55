/*
 * Read-only description of a download task: URL, name, tag, hash, signature, status, category,
 * cookie, user agent, error code, attachment, and the paused and mobile-network flags.
 */
package com.weldeza.sports.ads;

public interface TaskInfo {
    String getCookie();
    String getUserAgent();
    Object getAttachment();
    int getErrorCode();
    String getCategory();
    String getUrl();
    String getHash();
    String getStatus();
    boolean isPaused();
    String getName();
    String getSignature();
    boolean isAllowedMobile();
    String getTag();
}
