/*
 * Callback receiving an integer progress value through onProgress.
 */
package com.weldeza.sports.ads;

public interface ProgressListener {
    void onProgress(int current);
}
