/*
 * Achievement rule met once a plain counter reaches its target. Completion is recorded with
 * AchievementProvider, so later checks succeed from that record regardless of the count.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.achievement.data.AchievementProvider;

public final class CountAchievementStrategy extends AchievementStrategy {
    private int target;
    private int count;

    public CountAchievementStrategy(int currentValue, int target, int rewardId) {
        super();
        this.target = target;
        this.milestoneId = rewardId;
        this.count = currentValue;
    }


    @Override
    public final String getProgressText() {
        // Builds "count/target" followed by a string resource, for example "3/10" plus that text.
        String text = HSApplication.getContext().getString(R.string.b9x);
        return count+"/"+target+text;
    }

    @Override
    public final boolean isReadyToReward() {
        // A completion recorded earlier wins over the current count.
        if (AchievementProvider.helper.hasTaskCompleted(milestoneId)){
            return true;
        }
        // For example, count 5 with target 5 records completion and returns true.
        if (count >= target) {
            AchievementProvider.helper.setTaskCompleted(milestoneId);
            return true;
        }
        return false;
    }

    @Override
    public final Float getProgressRatio() {
        // The float cast avoids integer division, so 3 of 10 gives 0.3; a target of 0 gives an
        // infinite or NaN result.
        return ((float) count) / target;
    }
}
