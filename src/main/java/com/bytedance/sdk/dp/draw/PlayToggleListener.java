/*
 * Tap on the item root that toggles playback and is ignored until the holder is visible; the play
 * icon shows with the press animation only when the player ends up not playing.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

class PlayToggleListener implements View.OnClickListener {

    final DrawVideoHolder holder;

    PlayToggleListener(DrawVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.visible) return;
        holder.playerView.togglePlay();
        holder.playIcon.clearAnimation();
        if (holder.playerView.isPlaying()) {
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.playIcon.startAnimation(holder.getPressAnimation());
        }
    }

}
