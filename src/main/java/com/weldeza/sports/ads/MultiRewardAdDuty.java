/*
 * The multi-reward state that plays a reward video. onTaskStarted publishes a new
 * MultiRewardReward to the view model, and onTaskStopped launches the video with a
 * MultiRewardAdListener that executes that reward once the video rewards. onTaskUpdated returns to
 * EmptyRewardDuty and requests the doubled reward with the stored event and action ids. showResult
 * opens ReceiveResultActivity with the coin count.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

import java.io.Serializable;

/**
 * Multi-reward duty that plays a reward video and requests the multi reward once it is rewarded.
 */
public final class MultiRewardAdDuty extends MultiRewardDuty {
    public static final MultiRewardAdDuty instance = new MultiRewardAdDuty();
    /**
     * Replaced on every start, so the listener executes only the reward of the latest start.
     */
    private static Task rewardHolder;

    private MultiRewardAdDuty() {
    }

    public static final Task getRewardHolder() {
        return rewardHolder;
    }

    @Override
    public final void onTaskUpdated(Task reward) {
        Intrinsics.checkNotNullParameter(reward, "reward");
        MultiRewardDuty.Companion.startDuty((MultiRewardDuty)EmptyRewardDuty.instance);
        // A null actionId is sent as -1. startDuty runs first, so the view model's task is cleared
        // before the request goes out.
        ApiHelper.requestDoubleReward((ApiHelper.RewardCallback)(new MultiRewardCallback()), MultiRewardDuty.eventId, MultiRewardDuty.actionId != null ? MultiRewardDuty.actionId.intValue() : -1);
    }

    @Override
    public final void showResult(String eventId, int coinCount) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intent broadcast = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
        // Passed as a Serializable extra, so a null actionId is sent as a null extra.
        broadcast.putExtra("EXTRA_KEY_ACTION_ID", (Serializable) MultiRewardDuty.actionId);
        broadcast.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", coinCount);
        broadcast.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false);
        broadcast.putExtra("EXTRA_KEY_ENTRANCE_IS_MULTIPLE_REWARD", true);
        broadcast.putExtra("EXTRA_KEY_ENTRANCE", "MultiTask");
        broadcast.addFlags(872415232);
        HSApplication.getContext().startActivity(broadcast);
    }

    @Override
    public final void onTaskStarted() {
        rewardHolder = (Task)(new MultiRewardReward());
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<Task> data = model.getMultiRewardData();
            if (data != null) {
                data.setValue(rewardHolder);
            }
        }

    }

    @Override
    public final void onTaskStopped() {
        Logger.log("MultiRewardDuty", "MultiRewardDutyWithReward.run");
        // A mutable flag shared with the listener, so onAdClosed can tell whether onRewarded ran
        // for this launch.
        Ref.BooleanRef rewarded = new Ref.BooleanRef();
        rewarded.element = false;
        RewardVideoLauncher launcher = new RewardVideoLauncher((RewardVideoLauncher.RewardAdCallback)(new MultiRewardAdListener(rewarded)));
        // Logged once per onTaskStopped, before the video is launched.
        AnalyticsEvents.logEvent("Ad_RewardVideo_Chance", new String[]{"Entrance", MultiRewardDuty.entrance});
        AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_chance");
        launcher.launchRewardVideo();
    }
}
