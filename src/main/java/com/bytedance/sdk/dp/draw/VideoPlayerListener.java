/*
 * Player callbacks for one video card. They turn first-frame, progress, size and error events into
 * changes on its holder, and completion and info events are ignored.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;
import android.view.animation.Animation;

import com.bytedance.sdk.dp.core.vod.VideoListener;

class VideoPlayerListener implements VideoListener {
    final DrawVideoHolder holder;

    VideoPlayerListener(DrawVideoHolder drawVideoHolder) {
        holder = drawVideoHolder;
    }

    @Override
    public void onRenderStart() {
        // When the holder's stopped flag is set, the first frame is reported as a play, the
        // spinner is hidden and the cover fades out. Otherwise playback is paused at once.
        if (holder.stopped) {
            holder.reportVideoPlay();
            holder.visible = true;
            holder.progressBar.setVisibility(View.GONE);
            holder.coverView.clearAnimation();
            Animation animation = holder.getFadeOutAnimation();
            animation.setAnimationListener(new CoverFadeOutListener(this));
            holder.coverView.startAnimation(animation);
        } else {
            holder.pause();
        }
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onPrepared() {
        // The visible flag also gates seeking in SeekListener.
        holder.visible = true;
    }

    @Override
    public void onProgressUpdate(long buffer) {
        if (holder.seekLayout != null) {
            // intValue narrows the long, so a value beyond the int range wraps.
            holder.seekLayout.setProgress(Long.valueOf(buffer).intValue());
        }
    }

    @Override
    public void onInfo(int position, int duration) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The cover is resized to match the video frame so the two line up during the fade.
        if (holder.coverView != null) {
            holder.coverView.setVideoSize(width, height);
        }
    }

    @Override
    public void onError(int code, String extra, Throwable error) {
        // 这两个错误码时重新获取播放地址
        if (code == -9999 || code == -9959) {
            // The two codes above trigger a new fetch of the video address instead of an error.
            // Any other code shows the error view and reports the end of the video.
            holder.fetchVideoUrl();
        } else {
            holder.errorView.show(true);
            holder.reportVideoOver();
        }
    }
}
