/*
 * Receives a queued task's outcome: success, or failure with an ErrorInfo.
 */
package com.weldeza.sports.ads;

public interface QueuedTaskListener {
    void onSuccess();

    void onFailure(ErrorInfo error);
}
