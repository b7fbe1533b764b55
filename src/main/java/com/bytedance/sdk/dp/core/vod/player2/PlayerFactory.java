/*
 * Makes the video player, always as a VideoPlayerImpl for the given context.
 */
package com.bytedance.sdk.dp.core.vod.player2;

import android.content.Context;

import com.bytedance.sdk.dp.core.vod.VideoPlayer;

/**
 * 视频播放器工厂
 */
public class PlayerFactory {

    public static VideoPlayer createPlayer(Context context) {
        return new VideoPlayerImpl(context);
    }
}
