/*
 * Muted, looping, cached video player that plays only while at least half of it is on screen. Once
 * attached it polls visibility every checkInterval milliseconds on a handler tied to the
 * constructing thread's looper, starting or pausing playback and sending one report with behavior
 * 16 per visible stretch. Window focus changes run the same check at once, and detaching removes
 * every pending poll. The game, tab and template ids set through the setters go into that report.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cmgame.R;
import com.tanjinc.omgvideoplayer.BaseVideoPlayer;

public final class VideoPlayerView extends BaseVideoPlayer {
    /**
     * Delay between visibility checks in milliseconds; a change applies from the next scheduled
     * check.
     */
    public int checkInterval = 500;
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * True once the current visible stretch has been reported; cleared whenever the player is
     * found hidden, so coming back into view reports again.
     */
    private boolean reported;
    private String gameId = "";
    private String tabId;
    private String templateId;
    private String videoUrl;

    public VideoPlayerView(Context context) {
        super(context, createConfig());
        setMute(true);
        enableMultiPlay(true);
        setReplay(true);
        useVideoCache(true);
        setScreenOnWhilePlaying(false);
    }

    private static b createConfig() {
        b config = new b();
        config.ooo = R.layout.cmgame_sdk_item_video_player_controller;
        config.o0 = d.o0;
        config.oo = a.FULL_SCREEN;
        config.o = e.o;
        return config;
    }

    // Polls whether the player is at least half on screen
    private Runnable pollRunnable = new Runnable() {
        @Override
        public final void run() {
            boolean visible = ViewUtils.isVisible(VideoPlayerView.this, 0.5f);
            updatePlayback(visible);
            // Re-posts itself, so polling runs until onDetachedFromWindow clears the handler.
            handler.postDelayed(pollRunnable, checkInterval);
        }
    };

    /**
     * Visible: start if stopped and report once. Hidden: pause if playing and reset the report
     * flag.
     */
    private void updatePlayback(boolean visible)  {
        if (visible) {
            if (!isPlaying()) {
                start();
            }

            if (!reported) {
                new ClickReporter()
                        .setBehavior(16)
                        .setGameId(gameId)
                        .setTabId(tabId)
                        .setTemplateId(templateId)
                        .report();
                reported = true;
            }
        } else {
            if (isPlaying()) {
                pause();
            }
            reported = false;
        }
    }

    @Override
    public final void setVideoUrl(String videoUrl) {
        super.setVideoUrl(videoUrl);
        this.videoUrl = videoUrl;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The first check runs one interval after attach, 500 ms with the default.
        handler.postDelayed(pollRunnable, checkInterval);
    }

    @Override
    public final void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public final void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A null token removes every callback and message on this handler, which stops the poll
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public final void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus counts as hidden, pausing playback and resetting the report flag even while
        // the view is on screen.
        updatePlayback(hasWindowFocus && ViewUtils.isVisible(this, 0.5f));
    }
}
