/*
 * Read-only view of whether an ad is loaded, showing or closed.
 */
package com.weldeza.sports.ads;

/**
 * 广告状态
 */
public interface AdStatus {

    boolean isLoaded();

    boolean isShowing();

    boolean isClosed();
}
