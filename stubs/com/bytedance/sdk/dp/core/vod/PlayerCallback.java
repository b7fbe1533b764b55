/* Short-video SDK class the first commit names but does not hold: what a video player tells its view. */
package com.bytedance.sdk.dp.core.vod;

public interface PlayerCallback {
    void onPrepared();

    void onRenderStart();

    void onCompletion();

    void onInfo(int code, int extra);

    void onProgress(long position);

    void onVideoSizeChanged(int width, int height);

    void onError(int code, String message, Throwable error);
}
