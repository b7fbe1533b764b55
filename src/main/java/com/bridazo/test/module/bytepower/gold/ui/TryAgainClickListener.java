/*
 * Handles the retry label of the video-fail dialog by starting a new doubling-video load, which
 * does nothing if a load is already pending.
 */
package com.bridazo.test.module.bytepower.gold.ui;

import android.view.View;

final class TryAgainClickListener implements View.OnClickListener {
    final TaskRewardActivity activity;

    TryAgainClickListener(TaskRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadGoldCoinRewardAd();
    }
}
