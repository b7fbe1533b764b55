package com.weldeza.sports.ads;

/**
 * Queries the bonus to show and opens the bonus dialog with an ad.
 */
public final class CountdownAdBonusReward implements Task {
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
        // The dialog is opened only from the callback, once the bonus query succeeds.
        BonusAgency.getInstance().queryBonusShow((BonusAgency.BonusShowCallback)(new CountdownAdBonusCallback()));
    }

    /**
     * The reward count is always 1.
     */
    CountdownAdBonusReward() {
        this.duty = (TaskListener)CountdownNoAdBonusDuty.instance;
        this.rewardCount = 1;
    }
}
