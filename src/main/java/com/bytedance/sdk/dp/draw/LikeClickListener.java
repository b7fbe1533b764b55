/*
 * Click handler on the like count that toggles the like through DrawVideoHolder.toggleLike.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

class LikeClickListener implements View.OnClickListener {

    final DrawVideoHolder holder;

    LikeClickListener(DrawVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.toggleLike();
    }

}
