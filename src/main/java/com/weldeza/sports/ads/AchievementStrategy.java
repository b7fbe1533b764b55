/*
 * Base class for achievements keyed by a milestone id, providing the reward-ad flow and the
 * received-state lookups. showRewardAd plays a reward video. When the viewer earns the reward, it
 * posts the reward to the server and, on success, records the milestone as received both locally
 * and through a content provider call. The adOpen and rewardGranted flags coordinate the ad's
 * lifecycle callbacks with the server reply, so the caller's success runnable waits until the ad
 * is closed.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.os.Bundle;

import com.bridazo.test.achievement.data.AchievementProvider;

import java.util.HashMap;

public abstract class AchievementStrategy implements RewardStrategy {

    boolean adOpen = false;
    boolean rewardGranted = false;
    /**
     * Set by subclass constructors and used both in the reward URL and in every
     * AchievementProvider lookup.
     */
    int milestoneId;

    @Override
    public int getMilestoneId() {
        return milestoneId;
    }

    @Override
    public final void showRewardAd(Activity activity, Runnable success, Runnable error) {
        AnalyticsEvents.logEventParams("Ad_RewardVideo_Chance", "Entrance", "Achive");
        RewardVideoLauncher.RewardAdCallback callback = new RewardVideoLauncher.RewardAdCallback() {
            @Override
            public final void onAdFailed() {
                // On failure, error runs before the event is logged, and no server request is
                // made.
                error.run();
                AnalyticsEvents.logEvent("Ad_RewardVideo_Failed");
            }

            @Override
            public final void onRewarded() {
                MilestoneAgency milestoneAgency = MilestoneAgency.Holder.getInstance();
                int milestoneId = AchievementStrategy.this.milestoneId;
                MilestoneAgency.MilestoneRewardCallback rewardCallback = new MilestoneAgency.MilestoneRewardCallback() {
                    @Override
                    public final void onSuccess() {
                        AchievementProvider.AchievementHelper.saveTaskReceived(AchievementStrategy.this.milestoneId);
                        int receivedId = AchievementStrategy.this.milestoneId;
                        Bundle bundle = new Bundle();
                        bundle.putInt(AchievementProvider.milestoneIdKey(), receivedId);
                        String userTokenKey = AchievementProvider.userIdKey();
                        bundle.putString(userTokenKey, AccountAgency.InstanceHolder.getInstance().getToken());
                        ProviderCaller.callProvider(AchievementProvider.AchievementHelper.getContentUri(), AchievementProvider.saveTaskIsReceivedMethod(), bundle);
                        rewardGranted = true;
                        // If the ad has already closed, success runs now; otherwise onAdClosed
                        // runs it once it sees rewardGranted.
                        if (!adOpen) {
                            success.run();
                        }
                        CommonTaskListManager.getInstance().registerListener();
                    }
                };
                // The concatenation puts a space before /milestone and replace removes every
                // space, so id 63 gives the base URL followed directly by /milestone/63/reward.
                String urlString = (ApiHelper.getBaseUrl() + " /milestone/" + milestoneId + "/reward").replace(" ", "");
                HttpTask request = new HttpTask(urlString, HttpConstants.HttpMethod.POST);
                HashMap headerMap = new HashMap();
                // The request carries the account token in the X-User-Token header.
                headerMap.put("X-User-Token", AccountAgency.InstanceHolder.getInstance().getToken());
                request.addHeaders(headerMap);
                // Only header names are logged, never the token value
                Logger.log("MilestoneAgency", "action Achievement: " + urlString + " header = " + headerMap.keySet().toString());
                request.setResponseListener(new MilestoneRewardListener(milestoneAgency, rewardCallback));
                request.execute(milestoneAgency.mainHandler);

                AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", "Entrance", "Achive");
            }

            @Override
            public final void onAdClosed() {
                // Closing clears adOpen; success runs here only if the server has already
                // confirmed the reward.
                adOpen = false;
                if (rewardGranted) {
                    success.run();
                }
                AnalyticsEvents.logEventParams("Ad_RewardVideo_Closed", "Entrance", "Achive");
            }

            @Override
            public final void onAdDisplayed() {
                adOpen = true;
                AnalyticsEvents.logEventParams("Ad_RewardVideo_Viewed", "Entrance", "Achive");
                AutopilotEvents.logAppEventWithValue("ad_reward_show", null);
            }

            @Override
            public final void onAdClicked() {
                AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked");
                AutopilotEvents.logAppEventWithValue("ad_reward_click", null);
            }
        };
        new RewardVideoLauncher().loadAndShowAd(callback, activity, "Achievement");
    }

    @Override
    public boolean isCompleted() {
        // Completed here means the reward has been received, not merely that the goal was reached.
        return AchievementProvider.AchievementHelper.hasTaskReceived(milestoneId);
    }

    @Override
    public long getCompletedTime() {
        return AchievementProvider.AchievementHelper.getTaskReceivedTime(milestoneId);
    }

}
