/*
 * Stand-in for the short-video SDK's video engine (outside code, not served), playing over
 * android.media.MediaPlayer: play prepares the set URL and starts, and the engine's listener hears
 * prepared, render start, playback and load states, buffering, completion and errors.
 */
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;

public class TTVideoEngine {
    private final Context context;
    private MediaPlayer player;
    private boolean prepared;
    private String url;
    private Surface surface;
    private VideoEngineListener listener;
    private PlaybackParams playbackParams;
    private int playbackState;
    private int loadedProgress;
    private long watched;
    private int playStartPosition;
    private float leftVolume = -1, rightVolume = -1;

    public TTVideoEngine(Context context) {
        this.context = context;
    }

    /**
     * This stub always returns a fixed string, unlike the engine, which reports its own build.
     */
    public static String getEngineVersion() {
        return "1.0";
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    /**
     * The key is ignored in this stub and the URL plays straight through MediaPlayer with no data
     * loader or cache, unlike the engine, which caches under that key.
     */
    public void setDirectUrlUseDataLoader(String url, String key) {
        setUrl(url);
    }

    public void setVideoModel(VideoModel model) {
        setUrl(model.getMainUrl());
    }

    private void setUrl(String url) {
        releasePlayer();
        this.url = url;
        watched = 0;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
        if (player != null && prepared && playbackState == 1) {
            player.setPlaybackParams(new android.media.PlaybackParams().setSpeed(params.getSpeed()));
        }
    }

    public float getMaxVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null ? audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 1f;
    }

    public void setVolume(float left, float right) {
        float max = getMaxVolume();
        leftVolume = left / max;
        rightVolume = right / max;
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    public void play() {
        if (url == null) {
            return;
        }
        if (player == null) {
            preparePlayer();
        } else if (prepared && playbackState != 1) {
            startPlayback();
        }
    }

    private void preparePlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared(this);
                // The load state only ever reaches 1 (playable) in this stub; it never reports
                // stalled (2) while buffering runs dry, as the engine does.
                listener.onLoadStateChanged(this, 1);
                listener.onVideoSizeChanged(this, mp.getVideoWidth(), mp.getVideoHeight());
            }
            startPlayback();
            if (listener != null) {
                // onRenderStart fires at once after start in this stub, not at the first drawn
                // frame as in the engine.
                listener.onRenderStart(this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            loadedProgress = percent;
            if (listener != null) {
                listener.onBufferingUpdate(this, percent);
            }
        });
        player.setOnCompletionListener(mp -> {
            addWatched();
            setPlaybackState(0);
            if (listener != null) {
                listener.onCompletion(this);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(what, extra, "media player error");
            return true;
        });
        try {
            player.setDataSource(url);
            if (surface != null) {
                player.setSurface(surface);
            }
            if (leftVolume >= 0) {
                player.setVolume(leftVolume, rightVolume);
            }
            if (listener != null) {
                listener.onPrepare(this);
            }
            player.prepareAsync();
        } catch (Exception e) {
            fail(-499988, 0, String.valueOf(e));
        }
    }

    private void fail(int code, int internalCode, String description) {
        releasePlayer();
        setPlaybackState(3);
        if (listener != null) {
            listener.onError(new Error("kTTVideoErrorDomain", code, internalCode, description));
        }
    }

    private void startPlayback() {
        player.start();
        if (playbackParams != null && playbackParams.getSpeed() != 1f) {
            player.setPlaybackParams(new android.media.PlaybackParams().setSpeed(playbackParams.getSpeed()));
        }
        playStartPosition = player.getCurrentPosition();
        setPlaybackState(1);
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, state);
        }
    }

    private void addWatched() {
        if (player != null && playbackState == 1) {
            watched += Math.max(0, player.getCurrentPosition() - playStartPosition);
        }
    }

    public void pause() {
        if (player != null && playbackState == 1) {
            addWatched();
            player.pause();
            setPlaybackState(2);
        }
    }

    public void stop() {
        releasePlayer();
        setPlaybackState(0);
    }

    public void release() {
        releasePlayer();
        url = null;
        listener = null;
        playbackState = 0;
    }

    private void releasePlayer() {
        if (player != null) {
            addWatched();
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void seekTo(int positionMs, SeekCompletionListener seekListener) {
        if (player == null || !prepared) {
            if (seekListener != null) {
                seekListener.onCompletion(false);
            }
            return;
        }
        addWatched();
        player.setOnSeekCompleteListener(mp -> {
            playStartPosition = mp.getCurrentPosition();
            if (seekListener != null) {
                seekListener.onCompletion(true);
            }
        });
        player.seekTo(positionMs);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getCurrentPlaybackTime() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getLoadedProgress() {
        return loadedProgress;
    }

    public long getWatchedDuration() {
        long current = player != null && prepared && playbackState == 1
                ? Math.max(0, player.getCurrentPosition() - playStartPosition) : 0;
        return watched + current;
    }
}
