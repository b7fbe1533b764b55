/*
 * Turns video engine callbacks into PlayerCallback calls for one TTVideoPlayer. Playback and load
 * states become onInfo codes or onError. Prepared, render start, completion, size changes and
 * errors are forwarded, and every event is logged. It also starts and cancels the player's 60 ms
 * progress tick (message 1001) on the main-looper handler, and the player's handleMsg then reposts
 * that tick.
 */
package com.bytedance.sdk.dp.core.vod.player;

import com.bytedance.sdk.dp.utils.Logger;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.Error;

class PlayerEngineListener extends EngineListenerBase {
    final TTVideoPlayer player;

    PlayerEngineListener(TTVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int state) {
        Logger.debug("TTPlayer", "onPlaybackStateChanged: " + state);
        // Playback state 3 is reported as error -51. States 0, 1 and 2 map to info codes -40, -41
        // and -42, and any other value falls back to -40.
        if (state == 3) {
            if (player.callback != null) {
                player.callback.onError(-51, "play state error", null);
            }
        } else {
            int code;
            // Only state 1 leaves the progress tick running; states 0 and 2 cancel it.
            if (state == 0) {
                code = -40;
                player.handler.removeMessages(1001);
            } else if (state == 1) {
                code = -41;
                player.handler.removeMessages(1001);
                // Removing before posting keeps a single pending tick, so repeated state-1 events
                // don't stack extra progress loops.
                player.handler.sendEmptyMessageDelayed(1001, 60);
            } else if (state == 2) {
                code = -42;
                player.handler.removeMessages(1001);
            } else {
                code = -40;
            }
            if (player.callback != null) {
                player.callback.onInfo(code, 0);
            }
        }
    }

    @Override
    public void onLoadStateChanged(TTVideoEngine engine, int state) {
        Logger.debug("TTPlayer", "onLoadStateChanged: " + state);
        // Load state 3 is reported as error -50. States 0, 1 and 2 map to -30, -31 and -32, and
        // any other value falls back to -30.
        if (state == 3) {
            if (player.callback != null) {
                player.callback.onError(-50, "load state error", null);
            }
        } else {
            int code;
            if (state == 0) {
                code = -30;
            } else if (state == 1) {
                code = -31;
            } else if (state == 2) {
                code = -32;
            } else {
                code = -30;
            }
            if (player.callback != null) {
                player.callback.onInfo(code, 0);
            }
        }
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int i) {
        Logger.debug("TTPlayer", "onBufferingUpdate: " + i);
    }

    @Override
    public void onPrepare(TTVideoEngine engine) {
        Logger.debug("TTPlayer", "onPrepare");
    }

    @Override
    public void onPrepared(TTVideoEngine engine) {
        Logger.debug("TTPlayer", "onPrepared");
        if (player.callback != null) {
            player.callback.onPrepared();
        }
    }

    @Override
    public void onRenderStart(TTVideoEngine engine) {
        Logger.debug("TTPlayer", "onRenderStart");
        // Restarts the tick the same way as state 1, so progress reports begin with the first
        // rendered frame.
        player.handler.removeMessages(1001);
        player.handler.sendEmptyMessageDelayed(1001, 60);
        if (player.callback != null) {
            player.callback.onRenderStart();
        }
    }

    @Override
    public void onCompletion(TTVideoEngine engine) {
        Logger.debug("TTPlayer", "onCompletion");
        if (player.callback != null) {
            player.callback.onCompletion();
        }
    }

    @Override
    public void onError(Error error) {
        Logger.debug("TTPlayer", "onError: " + error.toString());
        if (player.callback != null) {
            // Passes the engine's own error code through unchanged, with the error's text as the
            // message.
            player.callback.onError(error.code, error.toString(), null);
        }
    }

    @Override
    public void onStreamChanged(TTVideoEngine ttVideoEngine, int i) {
        Logger.debug("TTPlayer", "onStreamChanged: " + i);
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        Logger.debug("TTPlayer", "onVideoSizeChanged: " + width + ", " + height);
        if (player.callback != null) {
            player.callback.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onVideoStatusException(int state) {
        Logger.debug("TTPlayer", "onVideoStatusException: " + state);
        if (player.callback != null) {
            // The raw status value becomes the error code passed to the callback.
            player.callback.onError(state, "video status error", null);
        }
    }
}
