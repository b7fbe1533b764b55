/*
 * Follows one shown doubling video through its life and ties it to the server request. onReward
 * marks the reward as earned and asks the server to double it, with DoubleRewardCallback handling
 * the reply. onClose releases the ad and, if the reward was earned, sets doubleRewardGranted.
 * Whichever of onClose and DoubleRewardCallback.onSuccess runs second finds both flags set on the
 * shared activity and reopens the page in its doubled form. The remaining methods log analytics or
 * report a playback error.
 */
package com.bridazo.test.module.bytepower.gold.ui;

import android.content.Intent;
import android.widget.Toast;

import com.bridazo.test.R;
import com.weldeza.sports.ads.ApiHelper;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.ErrorResult;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.BaseRewardAd;

final class DoubleRewardVideoListener implements BaseRewardAd.RewardAdListener {
    /**
     * Kept per listener, and each loaded ad gets a new listener, so a reward from an earlier video
     * never counts for this one.
     */
    private boolean rewardGranted;
    final TaskRewardActivity activity;
    /**
     * Entrance name read from the page's intent when the ad loaded; it is passed to the analytics
     * events logged here.
     */
    final String originEventName;

DoubleRewardVideoListener(TaskRewardActivity activity, String originEventName) {
        this.activity = activity;
        this.originEventName = originEventName;
    }

    @Override
    public final void onShown() {
            AnalyticsEvents.logEventParams("CoinsPage_Video_Ad_Viewed", "entrance", originEventName);
            AnalyticsEvents.logEventParams("Ad_RewardVideo_Viewed", "entrance", originEventName);
            AutopilotEvents.logAppEventWithValue("ad_reward_show", (Double) null);
        }

    @Override
    public final void onClose() {
                // The ad is released on every close, whether or not it was rewarded.
                activity.rewardVideoAd.release();
                // rewardGranted is set only by onReward. A close without it means the video was
                // not watched to the reward, and the user just gets the failure toast.
                if (!rewardGranted) {
                Toast.makeText(activity, "翻倍失败,请重试", Toast.LENGTH_SHORT).show();
                return;
                    }
                activity.doubleRewardGranted = true;
                // The page is reopened here if DoubleRewardCallback.onSuccess has already set
                // multiRewardSuccess. A server success arriving after this close reopens it from
                // DoubleRewardCallback.onSuccess.
                if (activity.multiRewardSuccess && activity.doubleRewardGranted) {
                Logger.d("TaskRewardActivity", "multiRewardFinish show activity again");
                Intent intent = new Intent(activity, TaskRewardActivity.class);
                intent.putExtra("EXTRA_KEY_TYPE", 2);
                // Uses the same doubling as DoubleRewardCallback: with 100 reward coins and 500
                // current coins, the page reopens showing 200 and 600.
                int coins = activity.getIntent().getIntExtra("EXTRA_KEY_REWARD_COINS", 0);
                intent.putExtra("EXTRA_KEY_REWARD_COINS", coins * 2);
                int currentCoins = activity.getIntent().getIntExtra("EXTRA_KEY_CURRENT_COINS", 0);
                intent.putExtra("EXTRA_KEY_CURRENT_COINS", currentCoins + coins);
                intent.putExtra("EXTRA_KEY_GOLD_COIN_ORIGIN_EVENT_NAME", "MultiTask");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                    }
                }

    @Override
    public final void onReward(int i) {
                // Set first so that a later onClose treats this video as rewarded.
                rewardGranted = true;
            new StringBuilder("remoteDouble, eventId = ").append(activity.eventId).append(" actionId = ").append(activity.eventType);
            // eventId and eventType come from the intent extras read in initView; eventType
            // defaults to 1 when the extra is absent.
            ApiHelper.requestDoubleReward(new DoubleRewardCallback(activity), activity.eventId, activity.eventType);
            AnalyticsEvents.logEvent("CoinsPage_Video_Ad_Finished", "entrance", originEventName);
            }

    @Override
    public final void onError(ErrorResult errorResult) {
            // On a playback error the ad is released and the retry dialog shows the
            // doubling-specific message; its try-again label loads a fresh video.
            activity.rewardVideoAd.release();
            activity.showLoadVideoFailDialog(activity.getString(R.string.byte_power_video_fail_dialog_body_double));
            }

    @Override
    public final void onClick() {
                // Clicks are only logged and do not change the doubling flow.
                AnalyticsEvents.logEventParams("CoinsPage_Video_Ad_Clicked", "entrance", originEventName);
                AnalyticsEvents.logEventParams("Ad_RewardVideo_Clicked", "Entrance", originEventName);
                AutopilotEvents.logAppEventWithValue("ad_reward_click", (Double) null);
            }
}
