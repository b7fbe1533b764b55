package com.bridazo.test.module.bytepower.gold.ui;

import android.widget.Toast;

import com.weldeza.sports.ads.ApiHelper;
import com.weldeza.sports.ads.Logger;

/**
 * Server answer for the doubling request made in DoubleRewardVideoListener.onRewarded.
 */
final class DoubleRewardCallback implements ApiHelper.RewardCallback {
    final TaskRewardActivity activity;

DoubleRewardCallback(TaskRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int coins) {
                Logger.d("TaskRewardActivity", "multi reward success");
            // Only records success. The page is reopened later from
            // DoubleRewardVideoListener.onAdClosed when both flags are set.
            activity.multiRewardSuccess = true;
            }

    @Override
    public final void onFailure() {
                // Only shows a toast. The activity is not finished here, and multiRewardSuccess
                // stays false.
                Logger.d("TaskRewardActivity", "multi reward fail, dismiss itself");
                Toast.makeText(activity, "翻倍失败,请重试", Toast.LENGTH_SHORT).show();
            }
}
