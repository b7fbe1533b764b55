/*
 * Streak-style achievement that counts how many of the latest values reach a threshold: the
 * current value, then history read backwards from its last entry. It is met when that count
 * reaches the target. Progress is computed on the first isReadyToReward call and cached
 * afterwards.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.achievement.data.AchievementProvider;

import java.util.ArrayList;

public final class ProgressAchievementStrategy extends AchievementStrategy {
    private int target;
    private ArrayList<Integer> history;
    private int threshold;
    private int currentValue;
    /**
     * -1 means "not yet computed"; isReadyToReward replaces it on its first call.
     */
    private int progress = -1;

    public ProgressAchievementStrategy(int currentValue , ArrayList<Integer> history, int threshold, int target, int rewardId) {
        super();
        this.target = target;
        this.milestoneId = rewardId;
        this.history = history;
        this.threshold = threshold;
        this.currentValue = currentValue;
    }


    @Override
    public final String getProgressText() {
        String text = HSApplication.getContext().getString(R.string.b1f);
        return progress+"/"+target+text;
    }

    @Override
    public final boolean isReadyToReward() {
        if (AchievementProvider.helper.hasTaskCompleted(milestoneId)){
            // A recorded completion lifts progress to at least the target, so the text and ratio
            // show the goal as reached.
            this.progress = Math.max(this.progress, target);
            return true;
        }
        if (this.progress == -1) {
            // Counts the current value plus the trailing run of history entries that reach the threshold
            this.progress = 0;
            if (currentValue >= threshold) {
                this.progress++;
            }
            // For example, current 8, history [5, 1, 6, 7] and threshold 5: 8 counts, then 7 and 6
            // count and the loop stops at 1, giving 3.
            for (int i = history.size() - 1; i >= 0 && history.get(i) >= threshold; i--) {
                this.progress++;
            }
            if (progress >= target) {
                AchievementProvider.helper.setTaskCompleted(milestoneId);
                return true;
            }
            return false;
        } else {
            // Uses the cached progress, so later changes to the inputs are not seen by this
            // instance.
            return progress >= target;
        }
    }

    @Override
    public final Float getProgressRatio() {
        // This returns -1/target until isReadyToReward has computed progress. A target of 0 gives
        // an infinite or NaN result.
        return ((float) progress) / target;
    }
}
