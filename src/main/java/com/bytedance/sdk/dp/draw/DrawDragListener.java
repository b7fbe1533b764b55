/*
 * Drag callback for the comment panel. When the drag view reports a close, the comment fragment is
 * removed at once, without the slide-out animation.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.core.view.DPDrawDragView;

class DrawDragListener implements DPDrawDragView.DragListener {
    final CommentFragment fragment;

    DrawDragListener(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void onDragClose() {
        fragment.removeCommentFragments();
    }
}
