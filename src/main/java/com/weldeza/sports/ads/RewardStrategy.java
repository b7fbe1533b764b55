/*
 * Contract for a reward milestone: completion state and time, readiness, progress text and ratio,
 * its id, and showing the reward ad with success and failure callbacks.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

public interface RewardStrategy {


    boolean isCompleted();

    long getCompletedTime();

    boolean isReadyToReward();

    String getProgressText();

    Float getProgressRatio();

    void showRewardAd(Activity activity, Runnable onSuccess, Runnable onFailure);

    int getMilestoneId();
}
