/*
 * Touch handler for the like icon: a single tap toggles the like through the holder, and repeated
 * taps go to the shared MultiDiggView animation.
 */
package com.bytedance.sdk.dp.draw;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.dp.core.view.digg.OnDiggTouchListener;

class DiggTouchListener extends OnDiggTouchListener {

    final DrawVideoHolder holder;

    DiggTouchListener(DrawVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View view) {
        holder.toggleLike();
    }

    @Override
    public boolean onMultiClick(View view, MotionEvent event) {
        boolean result = false;
        if (holder.likeView != null) {
            boolean liked = holder.itemData.isSelected()
                    || LikeStore.isPending(holder.itemData.getCreateTime());
            result = holder.likeView.handleDigg(view, liked, event);
        }
        return result;
    }

}
