/*
 * The Task that CountdownNoAdBonusDuty offers, with a reward count of 1. Executing it starts a
 * bonus-show query whose success opens the dialog without an ad.
 */
package com.weldeza.sports.ads;

/**
 * Queries the bonus to show and opens the bonus dialog without an ad.
 */
public final class CountdownNoAdBonusReward implements Task {
    private TaskListener duty;
    private int rewardCount;

    @Override
    public TaskListener getListener() {
        return this.duty;
    }

    @Override
    public final int getRewardCount() {
        return this.rewardCount;
    }

    @Override
    public final void execute() {
        // Each execute sends a new query with a new callback.
        BonusAgency.getInstance().queryBonusShow((BonusAgency.BonusShowCallback)(new CountdownNoAdBonusCallback()));
    }



    CountdownNoAdBonusReward() {
        this.duty = (TaskListener)CountdownNoAdBonusDuty.instance;
        this.rewardCount = 1;
    }
}
