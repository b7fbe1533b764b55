/*
 * Surprise packet task that claims the stored red packet's reward id through StepRewardManager, or
 * -1 when no packet is stored. When the claim reports back it notifies its listener, which returns
 * the family to idle, and then shows the result through the shared result-screen helper with the
 * reply's event id and coin value.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean;

public final class SurprisePacketRewardState implements Task {

    /**
     * Not assigned anywhere in this class, so getRewardCount reports 0.
     */
    private int rewardCount;
    TaskListener listener = SurprisePacketRewardDuty.INSTANCE;

    SurprisePacketRewardState() {
    }

    @Override
    public final TaskListener getListener() {
        return this.listener;
    }

    @Override
    public final int getRewardCount() {
        return this.rewardCount;
    }

    @Override
    public final void execute() {
        StepRewardManager manager = StepRewardManager.getInstance();
        SurprisePacketDuty.DutyDispatcher companion = SurprisePacketDuty.companion;
        HomeStepBean.DataBean.HomeRedPacketBean bean = SurprisePacketDuty.getRedPacket();
        manager.claimRedPacketReward(bean != null ? bean.getReward_id() : -1, new StepRewardManager.StepRewardListener() {
            @Override
            public final void onReward(StepRewardBean.DataBean value) {
                SurprisePacketDuty.companion.getClass();
                Task task = SurprisePacketDuty.getCurrentReward();
                if (task != null) {
                    // Runs only when a current reward is set; the reward duty then switches to
                    // idle before the result screen opens.
                    listener.onTaskUpdated(task);
                }
                SurprisePacketRewardDuty.INSTANCE.getClass();
                // Starts empty; a null reply keeps "", and a reply whose event id is null also
                // ends with "", because str takes the read value only when it is non-null.
                String str = "";
                String stringData = value != null ? value.getEvent_id() : str;
                if (stringData != null) {
                    str = stringData;
                }
                // A null reply gives 0 coins; for example event id "e1" and value 50 open the
                // screen with those two values.
                int intData = value != null ? value.getReward_value() : 0;
                SurprisePacketRewardDuty.startResultActivity(str, intData);
            }
        });
    }
}
