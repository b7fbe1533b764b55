/*
 * Publishes an ad-gated step exchange and carries it out. Starting the singleton duty wraps the
 * current exchange in an AdExchangeReward and posts it to the view model's step-exchange data.
 * Executing that reward calls exchangeForReward straight away, unless its value is above the
 * exchange limit. In that case it opens the watch-reward prompt with the shared
 * ExchangeAdListener, whose onRewarded makes the same call. A successful exchange shows the result
 * screen, starts ClaimExchangeDuty, and stores the total exchange step count and the time in the
 * shared prefs that getRemainingSteps reads later.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.main.goldcoin.PromptWatchRewardActivity;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean;

import java.io.Serializable;

public final class AdExchangeDuty extends StepExchangeDuty {
    public static final AdExchangeDuty instance = new AdExchangeDuty();
    /**
     * The single listener shared by every AdExchangeReward. It is handed to the prompt screen as
     * an intent extra rather than created per reward.
     */
    private static final ExchangeAdListener adListener = new ExchangeAdListener();

    public static final ExchangeAdListener getAdListener() {
        return adListener;
    }


    private AdExchangeDuty() {
    }

    @Override
    public final void onTaskStopped() {
    }

    @Override
    public final void onTaskUpdated(Task task) {
        // Only checks the task for null, so updates cause no action for this duty.
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override
    public final void onTaskStarted() {
        // Assigns the static currentReward inherited from StepExchangeDuty, which replaces
        // whatever reward another exchange duty had published. The new reward reads its value from
        // the current exchange at this moment.
        currentReward = new AdExchangeReward();
        MyViewModel model = MyViewModel.getInstance();
        // Publishing is skipped when the view model or its data holder is null, but currentReward
        // is still replaced.
        if (model != null) {
            ObservableData<Task> rewardData = model.getStepExchangeRewardData();
            if (rewardData != null) {
                rewardData.setValue(currentReward);
            }
        }
    }

    /**
     * Sends the exchange request for the current exchange, with -1 as the reward id when none is
     * set and the steps not yet exchanged today as the amount. Everything after a successful reply
     * happens in the callback, not when this method returns.
     */
    public static void exchangeForReward() {
        StepRewardManager manager = StepRewardManager.getInstance();
        HomeStepBean.DataBean.WalkStepExchangeBean exchange = currentExchange;
        manager.exchangeReward(
                (exchange != null ? exchange.getReward_id() : -1),
                ExchangeDutyHelper.getRemainingSteps(),
                new StepRewardManager.StepRewardListener() {
                    @Override
                    public final void onReward(StepRewardBean.DataBean result) {
                        String eventId;
                        // A null result or a null event id gives an empty event id, and a null
                        // result gives a coin count of 0, so the result screen still opens.
                        if (result == null || (eventId = result.getEvent_id()) == null) {
                            eventId = "";
                        }
                        int coinCount = result != null ? result.getReward_value() : 0;
                        Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
                        // Action id 103 and the entrance "StepExchange" set this launch apart from
                        // ClaimBonusDuty's, which sends 102 and "WalkCoin".
                        intent.putExtra("EXTRA_KEY_ACTION_ID", 103);
                        intent.putExtra("EXTRA_KEY_EVENT_ID", eventId);
                        intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", coinCount);
                        intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false);
                        intent.putExtra("EXTRA_KEY_ENTRANCE", "StepExchange");
                        intent.addFlags(872415232);
                        HSApplication.getContext().startActivity(intent);
                        // Switching to ClaimExchangeDuty replaces the published reward with one
                        // worth 0, before the prefs are written.
                        StepExchangeDuty.ExchangeDutyHelper.start(ClaimExchangeDuty.instance);
                        // Stores the total exchange step count, not the amount just sent, so a
                        // later getRemainingSteps on the same day subtracts it. For example, with
                        // 6000 stored, a new total of 8000 leaves 2000 to exchange.
                        StepExchangeDuty.getPrefs().putInt("PREF_KEY_LAST_EXCHANGE_STEP_COUNT", StepExchangeDuty.getExchangeStepCount());
                        StepExchangeDuty.getPrefs().putLong("PREF_KEY_LAST_EXCHANGE_TIME", System.currentTimeMillis());
                    }
                });
    }

    /**
     * Captures its reward value once, at construction, from the current exchange. Its listener is
     * the AdExchangeDuty singleton.
     */
    public static final class AdExchangeReward implements Task {
        private TaskListener source = AdExchangeDuty.instance;

        private int rewardValue;

        AdExchangeReward() {
            HomeStepBean.DataBean.WalkStepExchangeBean exchange = StepExchangeDuty.getCurrentExchange();
            rewardValue = exchange != null ? exchange.getReward_value() : 0;
        }

        @Override
        public final void execute() {
            int value = rewardValue;
            int exchangeLimit = StepExchangeDuty.getExchangeLimit();
            // Values equal to the limit still exchange directly; only strictly larger values go
            // through the video prompt. With a limit of 51, a value of 51 exchanges at once and 52
            // opens the prompt.
            if (value > exchangeLimit) {
                // Above the limit the reward requires watching a reward video first
                AnalyticsEvents.logEvent("Ad_RewardVideo_Chance", "Entrance", "StepExchangeLimit");
                AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_chance");
                Context context = HSApplication.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");
                // The prompt receives the shared listener under the requester key, and the
                // exchange then waits for that listener's onRewarded call.
                RewardVideoLauncher.RewardAdCallback listener = AdExchangeDuty.getAdListener();
                Intent intent = new Intent(context, PromptWatchRewardActivity.class);
                intent.putExtra("EXTRA_KEY_REWARD_AD_REQUESTER", (Serializable) listener);
                // The launch flags are added only when the application context is not itself an
                // HSAppCompatActivity.
                if (!(context instanceof HSAppCompatActivity)) {
                    intent.addFlags(872415232);
                }
                intent.putExtra("EXTRA_KEY_ENTER_TYPE", "EXTRA_KEY_EXCHANGE_STEP");
                context.startActivity(intent);
                // Returning here means no exchange happens until the video callback fires.
                return;
            }
            AdExchangeDuty.exchangeForReward();
        }

        @Override
        public final TaskListener getListener() {
            return source;
        }

        @Override
        public final int getRewardCount() {
            return rewardValue;
        }
    }

    /**
     * Logs each ad stage under the StepExchangeLimit entrance; only onRewarded changes any state.
     */
    public static final class ExchangeAdListener implements RewardVideoLauncher.RewardAdCallback {
        ExchangeAdListener() {
        }

        @Override // com.weldeza.sports.ads.RewardVideoLauncher.RewardAdCallback
        public final void onAdClicked() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked", "Entrance", "StepExchangeLimit");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_clicked");
            AutopilotEvents.logAppEvent("ad_reward_click");
        }

        @Override // com.weldeza.sports.ads.RewardVideoLauncher.RewardAdCallback
        public final void onAdClosed() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Closed", "Entrance", "StepExchangeLimit");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_closed");
        }

        /**
         * A failed ad logs nothing and performs no exchange, leaving the reward unclaimed.
         */
        @Override // com.weldeza.sports.ads.RewardVideoLauncher.RewardAdCallback
        public final void onAdFailed() {
        }

        @Override // com.weldeza.sports.ads.RewardVideoLauncher.RewardAdCallback
        public final void onAdDisplayed() {
            AnalyticsEvents.logEvent("Ad_RewardVideo_Viewed", "Entrance", "StepExchangeLimit");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_viewed");
            AutopilotEvents.logAppEvent("ad_reward_show");
        }

        @Override // com.weldeza.sports.ads.RewardVideoLauncher.RewardAdCallback
        public final void onRewarded() {
            // The exchange is requested before the finished event is logged.
            exchangeForReward();
            AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", "Entrance", "StepExchangeLimit");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_finished");
        }
    }

}
