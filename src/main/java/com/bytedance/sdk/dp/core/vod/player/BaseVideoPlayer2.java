/*
 * Contract for a video player that wraps a playback engine and reports its events to a
 * PlayerCallback. setCallback is the only concrete method; subclasses supply playback control,
 * source and surface setup, and state queries. Timed work goes through a WeakHandler on the main
 * looper, which delivers messages to handleMsg.
 */
package com.bytedance.sdk.dp.core.vod.player;

import android.os.Looper;
import android.view.Surface;

import com.bytedance.sdk.dp.core.vod.PlayerCallback;
import com.bytedance.sdk.dp.model.AdExtra;
import com.bytedance.sdk.dp.utils.WeakHandler;

import java.util.Map;

public abstract class BaseVideoPlayer2 implements WeakHandler.WeakHandlerCallback {
    /**
     * Bound to the main looper, so delayed messages such as the progress tick are handled on the
     * main thread.
     */
    protected WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Null until setCallback is called; the shown implementations check it before each use.
     */
    protected PlayerCallback callback;

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getLoadedProgress();

    public abstract int getPlayState();

    public abstract float getSpeed();

    public abstract long getWatchedDuration();

    public abstract void attachEngineListener();

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public abstract void seekTo(long positionMs);

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void play();

    public abstract void release();

    public abstract void setSpeed(float speed);

    public abstract void setSurface(Surface surface);

    public abstract void setVideoSource(AdExtra adExtra);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void stop();

    public abstract void setDirectUrl(String url, Map<String, String> headers);
}
