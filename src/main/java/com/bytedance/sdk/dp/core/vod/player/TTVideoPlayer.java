/*
 * Concrete player over the video engine. The constructor creates the engine at speed 1.0, the
 * setters pass source, surface, volume and speed through to it, and each engine call after
 * construction is guarded by a null check. A 60 ms progress tick (message 1001) is started by
 * play, cancelled by pause and stop, and reposted by handleMsg, and PlayerEngineListener starts
 * and cancels the same tick on engine events. release clears all pending messages before releasing
 * the engine.
 */
package com.bytedance.sdk.dp.core.vod.player;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.bytedance.sdk.dp.core.vod.VideoEngineHelper;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.model.AdExtra;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.dp.utils.SecurityUtils;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import java.util.Map;

class TTVideoPlayer extends BaseVideoPlayer2 {
    private Context context;
    private PlaybackParams playbackParams;
    private TTVideoEngine engine;
    /**
     * Engine events reach the callback only after attachEngineListener installs this listener on
     * the engine.
     */
    private EngineListenerBase engineListener = new PlayerEngineListener(this);

    TTVideoPlayer(Context context) {
        // Keeps the application context rather than the caller's, falling back to AppContextHolder
        // when given null.
        this.context = context != null ? context.getApplicationContext() : AppContextHolder.getContext();
        engine = VideoEngineHelper.createEngine();
        playbackParams = new PlaybackParams();
        playbackParams.setSpeed(1.0f);
        engine.setPlaybackParams(playbackParams);
    }

    @Override
    public void setSpeed(float speed) {
        if (engine != null) {
            // getSpeed reads this same object, so it reports the last speed set here.
            playbackParams.setSpeed(speed);
            engine.setPlaybackParams(playbackParams);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (engine != null) {
            // The inputs are treated as fractions of the engine's maximum volume; e.g. 0.5 with a
            // maximum of 15 sets 7.5 per channel.
            float maxVolume = engine.getMaxVolume();
            engine.setVolume(leftVolume * maxVolume, rightVolume * maxVolume);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        if (engine != null) {
            // The position is narrowed to int milliseconds, so values above Integer.MAX_VALUE wrap
            // to a different number.
            engine.seekTo(Long.valueOf(positionMs).intValue(), new SeekListener(this));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (engine != null) {
            engine.setSurface(surface);
        }
    }

    @Override
    public void setDirectUrl(String key, Map<String, String> headers) {
        if (engine != null) {
            // headers must not be null. Its file_hash entry becomes the id passed with the URL;
            // when that entry is missing or empty, a hash of the URL is used instead.
            String videoId = headers.get("file_hash");
            if (TextUtils.isEmpty(videoId)) {
                videoId = SecurityUtils.hash(key);
            }
            engine.setDirectUrlUseDataLoader(key, videoId);
        }
    }

    @Override
    public void setVideoSource(AdExtra ad) {
        if (engine != null) {
            try {
                // Any failure while building or setting the model is logged and swallowed, so
                // callers never get an exception from this method.
                VideoModel videoModel = VideoEngineHelper.createVideoModel(ad);
                engine.setVideoModel(videoModel);
            } catch (Throwable e) {
                Logger.error("TTPlayer", "setDataSource1", e);
            }
        }
    }

    @Override
    public void handleMsg(Message message) {
        // Reports the playback position every 60 ms while the tick is scheduled
        if (message.what == 1001) {
            if (callback != null) {
                callback.onProgress(getCurrentPosition());
            }
            // Reposts unconditionally; only a removeMessages call in pause, stop, release or the
            // engine listener ends the loop.
            handler.sendEmptyMessageDelayed(1001, 60);
        }
    }

    @Override
    public long getCurrentPosition() {
        return engine != null ? engine.getCurrentPlaybackTime() : 0;
    }

    @Override
    public long getDuration() {
        return (engine != null) ? engine.getDuration() : 0;
    }

    @Override
    public int getPlayState() {
        if (engine == null) {
            return 0;
        }
        // Engine states 1, 2 and 3 pass through unchanged and any other value becomes 0, so
        // callers only ever see 0 to 3.
        int playbackState = engine.getPlaybackState();
        if (playbackState == 3) {
            return 3;
        } else if (playbackState == 2) {
            return 2;
        } else if (playbackState == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public float getSpeed() {
        return playbackParams.getSpeed();
    }

    @Override
    public int getLoadedProgress() {
        return engine != null ? engine.getLoadedProgress() : 0;
    }

    @Override
    public long getWatchedDuration() {
        return engine != null ? engine.getWatchedDuration() : 0;
    }

    @Override
    public void attachEngineListener() {
        if (engine != null) {
            engine.setListener(engineListener);
        }
    }

    @Override
    public boolean isPlaying() {
        // Only state 1 counts as playing.
        return getPlayState() == 1;
    }

    @Override
    public void pause() {
        handler.removeMessages(1001);
        // The tick is cancelled regardless, but the pause reaches the engine only while it reports
        // state 1.
        if (engine != null && engine.getPlaybackState() == 1) {
            engine.pause();
        }
    }

    @Override
    public void play() {
        // Removing before posting keeps at most one pending tick.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 60);
        if (engine != null) {
            engine.play();
        }
    }

    @Override
    public void release() {
        // The null token removes every pending callback and message, not just the tick, so no
        // handler work runs after release.
        handler.removeCallbacksAndMessages(null);
        if (engine != null) {
            engine.release();
        }
    }

    @Override
    public void stop() {
        handler.removeMessages(1001);
        if (engine != null) {
            engine.stop();
        }
    }
}
