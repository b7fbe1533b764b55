package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean;

public final class RandomCoinState implements Task {
    /**
     * Package-visible and defaulting to the coin duty; the claim callback notifies it.
     */
    TaskListener listener = RandomCoinDuty.INSTANCE;
    private int rewardCount = 1;

    RandomCoinState() {
    }

    /**
     * Claims the reward id of the family's reward bean through StepRewardManager, or -1 with no
     * bean, then reacts when the claim reports back.
     */
    @Override
    public final void execute() {
        StepRewardManager manager = StepRewardManager.getInstance();
        RandomDutyB.Companion companion = RandomDutyB.companion;
        HomeStepBean.DataBean.HomeRandomRewardsBean bean = RandomDutyB.getReward();
        manager.claimReward(bean != null ? bean.getReward_id() : -1, new StepRewardManager.StepRewardListener() {
            @Override
            public final void onReward(StepRewardBean.DataBean data) {
                RandomDutyB.Companion companion = RandomDutyB.companion;
                // Notification is skipped when no current reward is set; otherwise the coin duty's
                // update moves the family to idle before the result screen opens.
                Task task = RandomDutyB.getCurrentReward();
                if (task != null) {
                    RandomCoinState.this.listener.onTaskUpdated(task);
                }

                RandomCoinDuty randomCoinDuty = RandomCoinDuty.INSTANCE;
                String eventId;
                // A null reply gives a null event id here, which the check below turns into an
                // empty string.
                if (data != null) {
                    eventId = data.getEvent_id();
                } else {
                    eventId = null;
                }
                if (eventId == null) {
                    eventId = "";
                }
                // A null reply gives 0 coins; for example a reply with no event id and value 20
                // opens the screen with "" and 20.
                int rewardValue;
                if (data != null) {
                    rewardValue = data.getReward_value();
                } else {
                    rewardValue = 0;
                }
                // Cannot fail here, since a null event id was replaced by an empty string above.
                Intrinsics.checkParameterIsNotNull(eventId, "eventId");
                Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
                intent.putExtra("EXTRA_KEY_ACTION_ID", 100);
                intent.putExtra("EXTRA_KEY_EVENT_ID", eventId);
                intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", rewardValue);
                // Multi reward is always true for the RandomCoin entrance, whatever the reply
                // holds.
                intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", true);
                intent.putExtra("EXTRA_KEY_ENTRANCE", "RandomCoin");
                intent.addFlags(872415232);
                HSApplication.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public final TaskListener getListener() {
        return this.listener;
    }

    /**
     * The count is fixed at 1 by its field initializer.
     */
    @Override
    public final int getRewardCount() {
        return this.rewardCount;
    }
}
