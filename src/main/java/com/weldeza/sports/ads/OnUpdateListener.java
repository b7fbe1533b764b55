/*
 * Callback receiving an update count and whether it came from a remote source.
 */
package com.weldeza.sports.ads;

public interface OnUpdateListener {
    boolean onUpdateFinish(int update, boolean isFromRemote);
}
