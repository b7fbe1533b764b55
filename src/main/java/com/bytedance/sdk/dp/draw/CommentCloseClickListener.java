/*
 * Click handler shared by the comment panel's close icon and its outside area, which starts the
 * slide-out animation.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

class CommentCloseClickListener implements View.OnClickListener {
    final CommentFragment fragment;

    CommentCloseClickListener(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void onClick(View v) {
        // Once closing is true, later taps return here, so a second tap during the animation
        // cannot start it again.
        if (fragment.closing.get()) {
            return;
        }
        fragment.closing.set(true);
        fragment.animateOut();
    }
}
