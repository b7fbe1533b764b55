/* Short-video SDK class the first commit names but does not hold: what DPPlayerView tells the page that shows it. */
package com.bytedance.sdk.dp.core.vod;

public interface VideoListener {
    void onPrepared();

    void onRenderStart();

    void onCompletion();

    void onInfo(int code, int extra);

    void onProgressUpdate(long position);

    void onVideoSizeChanged(int width, int height);

    void onError(int code, String extra, Throwable error);
}
