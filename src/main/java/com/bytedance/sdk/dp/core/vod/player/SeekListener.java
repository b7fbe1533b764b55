/*
 * Receives the engine's seek-completion result; the success flag is ignored and nothing reaches
 * the player or its callback.
 */
package com.bytedance.sdk.dp.core.vod.player;

import com.ss.ttvideoengine.SeekCompletionListener;

class SeekListener implements SeekCompletionListener {
    final TTVideoPlayer player;

    SeekListener(TTVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(boolean success) {
    }
}
