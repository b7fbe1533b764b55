package com.weldeza.sports.ads;

/**
 * 完成
 *
 */
public interface CompletionCallback {
    /**
     * On complete.
     */
    public void onComplete();
}
