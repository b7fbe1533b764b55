/* Short-video SDK class the first commit names but does not hold: the view that plays one video through the SDK's player (VideoPlayerFactory) on a SurfaceView and tells its VideoListener. */
package com.bytedance.sdk.dp.core.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.vod.player.BaseVideoPlayer2;
import com.bytedance.sdk.dp.core.vod.player.VideoPlayerFactory;
import com.bytedance.sdk.dp.model.AdExtra;
import com.bytedance.sdk.dp.model.Segment;
import com.bytedance.sdk.dp.model.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class DPPlayerView extends FrameLayout implements PlayerCallback, SurfaceHolder.Callback {
    private BaseVideoPlayer2 player;
    private VideoListener videoListener;
    private Surface surface;

    public DPPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private BaseVideoPlayer2 player() {
        if (player == null) {
            player = VideoPlayerFactory.create(getContext());
            player.setCallback(this);
            player.attachEngineListener();
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        return player;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /** Plays the first stream of the video: its path is the URL, its name the file hash. */
    public void setUrl(VideoInfo video) {
        if (video == null || video.getSegments() == null || video.getSegments().isEmpty()) {
            return;
        }
        Segment stream = video.getSegments().get(0);
        Map<String, String> headers = new HashMap<>();
        headers.put("file_hash", stream.getName());
        player().setDirectUrl(stream.getPath(), headers);
    }

    /** Plays the video model that the video's extra JSON holds. */
    public void setUrl(AdExtra video) {
        if (video != null && video.getExtra() != null) {
            player().setVideoSource(video);
        }
    }

    public void start() {
        player().play();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public void reset() {
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getWatchedDuration() {
        return player != null ? player.getWatchedDuration() : 0;
    }

    public int getBufferedPercentage() {
        return player != null ? player.getLoadedProgress() : 0;
    }

    @Override
    public void onPrepared() {
        if (videoListener != null) videoListener.onPrepared();
    }

    @Override
    public void onRenderStart() {
        if (videoListener != null) videoListener.onRenderStart();
    }

    @Override
    public void onCompletion() {
        if (videoListener != null) videoListener.onCompletion();
    }

    @Override
    public void onInfo(int code, int extra) {
        if (videoListener != null) videoListener.onInfo(code, extra);
    }

    @Override
    public void onProgress(long position) {
        if (videoListener != null) videoListener.onProgressUpdate(position);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (videoListener != null) videoListener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onError(int code, String message, Throwable error) {
        if (videoListener != null) videoListener.onError(code, message, error);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setSurface(null);
        }
    }
}
