/*
 * Animation callback for the comment panel's slide-out. Start and repeat are ignored, and the end
 * event removes the comment fragment, so the panel disappears only after the out animation
 * finishes.
 */
package com.bytedance.sdk.dp.draw;

import android.view.animation.Animation;

class CommentAnimListener implements Animation.AnimationListener {
    final CommentFragment fragment;

    CommentAnimListener(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.removeCommentFragments();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
