/* Short-video SDK class the first commit names but does not hold: hides the cover once it has faded out over the playing video. */
package com.bytedance.sdk.dp.draw;

import android.view.View;
import android.view.animation.Animation;

class CoverFadeOutListener implements Animation.AnimationListener {
    final VideoPlayerListener listener;

    CoverFadeOutListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.holder.coverView.clearAnimation();
        listener.holder.coverView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
