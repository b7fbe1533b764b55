/*
 * Read access to a download's retry count, retry limit, and resumable and cancelled states.
 */
package com.weldeza.sports.ads;

public interface RetryPolicy {
    int getRetryCount();
    int getMaxRetries();
    boolean isResumable();
    boolean isCancelled();
}
