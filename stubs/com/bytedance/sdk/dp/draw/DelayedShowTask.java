/* Short-video SDK class the first commit names but does not hold: shows the loading spinner when a started video has not begun playing within the delay. */
package com.bytedance.sdk.dp.draw;

import android.view.View;

class DelayedShowTask implements Runnable {
    final DrawVideoHolder holder;

    DelayedShowTask(DrawVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.stopped && !holder.playerView.isPlaying()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
