/*
 * Single entry point for creating players: it always returns the engine-backed TTVideoPlayer, and
 * it also exposes the engine's version string.
 */
package com.bytedance.sdk.dp.core.vod.player;

import android.content.Context;

import com.ss.ttvideoengine.TTVideoEngine;

public class VideoPlayerFactory {

    public static BaseVideoPlayer2 create(Context context) {
        return new TTVideoPlayer(context);
    }

    public static String getEngineVersion() {
        return TTVideoEngine.getEngineVersion();
    }
}
