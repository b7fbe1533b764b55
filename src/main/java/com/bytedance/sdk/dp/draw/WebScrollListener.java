/*
 * Sends the comment roll-down report on the first scroll of the comment page, using the fragment's
 * item and position.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.core.web.DPWebView;

class WebScrollListener implements DPWebView.OnScrollListener {
    final CommentFragment fragment;

    WebScrollListener(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (!fragment.rollDownReported) {
            // The flag is set before sending, so later scroll callbacks skip the report.
            fragment.rollDownReported = true;
            fragment.reporter.sendCommentRollDown(fragment.item, fragment.position);
        }
    }
}
