/* Short-video SDK class the first commit names but does not hold: the player PlayerFactory makes (no member of it is called). */
package com.bytedance.sdk.dp.core.vod.player2;

import android.content.Context;

import com.bytedance.sdk.dp.core.vod.VideoPlayer;

class VideoPlayerImpl implements VideoPlayer {
    VideoPlayerImpl(Context context) {
    }
}
