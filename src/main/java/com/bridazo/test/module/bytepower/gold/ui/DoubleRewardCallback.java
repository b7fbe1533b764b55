/*
 * Handles the server's reply to a doubling request, which is sent after a rewarded video grants
 * its reward. On success it sets multiRewardSuccess on the shared TaskRewardActivity. If
 * DoubleRewardVideoListener has already set doubleRewardGranted, it also reopens the reward page
 * in its doubled form. On failure it only shows a toast.
 */
package com.bridazo.test.module.bytepower.gold.ui;

import android.content.Intent;
import android.widget.Toast;

import com.weldeza.sports.ads.ApiHelper;
import com.weldeza.sports.ads.Logger;

final class DoubleRewardCallback implements ApiHelper.RewardCallback {
    final TaskRewardActivity activity;

DoubleRewardCallback(TaskRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int coins) {
                Logger.d("TaskRewardActivity", "multi reward success");
            // Records success. If the video was already closed with its reward, the doubled page
            // is shown here; otherwise DoubleRewardVideoListener.onClose shows it.
            activity.multiRewardSuccess = true;
            if (activity.doubleRewardGranted) {
                Intent intent = new Intent(activity, TaskRewardActivity.class);
                intent.putExtra("EXTRA_KEY_TYPE", 2);
                int rewardCoins = activity.getIntent().getIntExtra("EXTRA_KEY_REWARD_COINS", 0);
                // Example: with a reward of 100 and a current total of 500, the reopened page
                // shows 200 coins and a total of 600, because the total adds the original reward
                // once.
                intent.putExtra("EXTRA_KEY_REWARD_COINS", rewardCoins * 2);
                int currentCoins = activity.getIntent().getIntExtra("EXTRA_KEY_CURRENT_COINS", 0);
                intent.putExtra("EXTRA_KEY_CURRENT_COINS", currentCoins + rewardCoins);
                intent.putExtra("EXTRA_KEY_GOLD_COIN_ORIGIN_EVENT_NAME", "MultiTask");
                // With these flags, a TaskRewardActivity already at the top receives the intent
                // through onNewIntent, so a second page is not stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
            }

    @Override
    public final void onFailure() {
                Logger.d("TaskRewardActivity", "multi reward fail, dismiss itself");
                Toast.makeText(activity, "翻倍失败,请重试", Toast.LENGTH_SHORT).show();
            }
}
