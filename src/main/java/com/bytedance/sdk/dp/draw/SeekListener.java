/*
 * Seek bar handler for a video card. The holder's controls are hidden while the user drags. On
 * release, the player seeks to the chosen position, and a toast warns when that position lies past
 * the buffered part while the network is down.
 */
package com.bytedance.sdk.dp.draw;

import android.widget.SeekBar;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.ToastUtil;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final DrawVideoHolder holder;

    SeekListener(DrawVideoHolder drawVideoHolder) {
        holder = drawVideoHolder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Hidden while dragging; shown again when tracking stops.
        holder.setControlsHidden(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        holder.setControlsHidden(false);
        // The player seeks only while the holder is visible; otherwise the bar moves without
        // moving playback.
        if (holder.visible) {
            holder.showCover();
            holder.playerView.seekTo(seekBar.getProgress());
        }
        // Maps the buffered percent onto the bar's scale. With max 1000 and 40 percent buffered,
        // progressBuffer is 400, so releasing at 500 while offline shows the toast, and this check
        // runs whether or not the holder is visible.
        float percent = holder.playerView.getBufferedPercentage();
        float progressBufferPercent = percent / 100;
        float progressBuffer = seekBar.getMax() * progressBufferPercent;
        if (seekBar.getProgress() > progressBuffer && !NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtil.show(AppContextHolder.getContext(), seekBar.getResources().getString(R.string.ttdp_str_seek_net_tip));
        }
    }
}
