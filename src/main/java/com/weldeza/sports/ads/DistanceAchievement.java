/*
 * Distance achievement that compares a kilometre total with a whole-number target and stores the
 * milestone as completed the first time the total reaches it.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.achievement.data.AchievementProvider;

public final class DistanceAchievement extends AchievementStrategy {

    private int targetCount;
    private float currentProgress;

    public DistanceAchievement(float progress, int target, int bean) {
        this.targetCount = target;
        this.milestoneId = bean;
        this.currentProgress = progress;
    }

    @Override
    public final int getMilestoneId() {
        return milestoneId;
    }

    @Override
    public final boolean isCompleted() {
        return AchievementProvider.AchievementHelper.hasTaskReceived(milestoneId);
    }

    @Override
    public final String getProgressText() {
        String unit = HSApplication.getContext().getString(R.string.b5t);
        // Progress is truncated, not rounded, to one decimal, so 4.99 with target 5 reads 4.9/5
        // followed by the unit string.
        return (int) (currentProgress * 10) / 10f + "/" + targetCount + unit;
    }

    @Override
    public final long getCompletedTime() {
        return AchievementProvider.AchievementHelper.getTaskReceivedTime(milestoneId);
    }

    @Override
    public final boolean isReadyToReward() {
        // A stored completion is checked first, so the item stays claimable even if a later total
        // is lower; reaching the target stores the completion as a side effect.
        if (AchievementProvider.AchievementHelper.hasTaskCompleted(milestoneId)) {
            return true;
        } else if (currentProgress >= targetCount) {
            AchievementProvider.AchievementHelper.setTaskCompleted(milestoneId);
            return true;
        }
        return false;
    }

    @Override
    public final Float getProgressRatio() {
        // Uses the truncated value, so 4.99 of 5 gives 4.9 / 5 = 0.98, while isReadyToReward
        // compares the raw 4.99 and still returns false.
        return ((int) (currentProgress * 10) / 10f) / targetCount;
    }
}
