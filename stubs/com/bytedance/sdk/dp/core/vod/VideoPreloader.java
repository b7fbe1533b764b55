/* Short-video SDK class the first commit names but does not hold: preloads the head of the next video; the MediaPlayer engine stand-in keeps no cache, so nothing is fetched ahead. */
package com.bytedance.sdk.dp.core.vod;

import com.bytedance.sdk.dp.model.FeedItem;

public final class VideoPreloader {
    public static void preload(FeedItem item, long bytes) {
    }
}
