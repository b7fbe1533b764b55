/*
 * A Runnable that calls onSuccess on the given download callback when it runs, and does nothing if
 * the callback is null.
 */
package com.weldeza.sports.ads;

/**
 * 下载成功Runnable
 */
public final class OnSuccessRunnable implements Runnable {
    final DownloadUtils.DownloadCallback callback;

    public OnSuccessRunnable(DownloadUtils.DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
