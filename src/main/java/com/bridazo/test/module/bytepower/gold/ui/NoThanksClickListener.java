package com.bridazo.test.module.bytepower.gold.ui;

import android.view.View;

/**
 * Declines another try after the double-reward video failed to load: closes the failure dialog.
 */
final class NoThanksClickListener implements View.OnClickListener {
    final TaskRewardActivity activity;

    NoThanksClickListener(TaskRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissDialog();
    }
}
