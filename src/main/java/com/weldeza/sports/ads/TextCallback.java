/*
 * Callback for completion, or for an error reported as a status string.
 */
package com.weldeza.sports.ads;

public interface TextCallback {
    void onComplete();
    void onError(String statusCode);
}
