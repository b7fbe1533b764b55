/* Short-video SDK class the first commit names but does not hold: makes the engine and reads a video model JSON into the engine's model. */
package com.bytedance.sdk.dp.core.vod;

import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.model.AdExtra;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

public final class VideoEngineHelper {
    public static TTVideoEngine createEngine() {
        return new TTVideoEngine(AppContextHolder.getContext());
    }

    public static VideoModel createVideoModel(AdExtra video) {
        VideoModel model = new VideoModel();
        model.extractFields(video.getExtra());
        return model;
    }
}
