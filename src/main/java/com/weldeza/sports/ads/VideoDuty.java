/*
 * Shared base of the watch-video duties (idle, reward, claimed), each a singleton state. They
 * share one static DutyState, which starts IDLE with IdleVideoDuty as target. They also share
 * flags that coordinate the ad with the reward request. rewardPending is true while an ad is on
 * screen. rewardClaimed and rewardCoins carry a reward that arrived during that time until
 * onAdClosed shows it. VideoDutyManager.enterDuty records a duty as current and starts it.
 */
package com.weldeza.sports.ads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VideoDuty implements TaskListener {
    public static final VideoDuty.VideoDutyManager videoDutyManager;

    private static VideoDuty currentDuty;

    /**
     * Video task config: its taskId goes into reward requests (-1 when null), and its coolDown
     * sets the claimed state's start time.
     */
    static ActionTaskInfo videoConfig;

    /**
     * Coin count of the last successful reward, stored by VideoRewardDuty and read when the result
     * screen is opened after the ad closes.
     */
    private static int rewardCoins;

    /**
     * True between onAdDisplayed and onAdClosed.
     */
    private static boolean rewardPending;

    /**
     * Set when a reward succeeds, and cleared once the result screen has been opened, either at
     * once or by onAdClosed.
     */
    private static boolean rewardClaimed;

    final static DutyState dutyState;

    @NotNull
    public static final DutyState getDutyState() {
        return dutyState;
    }

    @Nullable
    public static final ActionTaskInfo getVideoConfig() {
        return videoConfig;
    }

    @Nullable
    public static final VideoDuty getCurrentDuty() {
        return currentDuty;
    }

    public static final void setRewardCoins(int coins) {
        rewardCoins = coins;
    }

    public static final void setCurrentDuty(@Nullable VideoDuty video) {
        currentDuty = video;
    }

    public static final void setVideoConfig(@Nullable ActionTaskInfo actionTaskInfo) {
        videoConfig = actionTaskInfo;
    }

    public static final void setRewardPending(boolean pending) {
        rewardPending = pending;
    }

    public static final void setRewardClaimed(boolean claimed) {
        rewardClaimed = claimed;
    }

    public static final boolean isRewardPending() {
        return rewardPending;
    }

    public static final boolean isRewardClaimed() {
        return rewardClaimed;
    }

    public static final int getRewardCoins() {
        return rewardCoins;
    }

    static {
        // Anonymous state object shared by all video duties; its getters return the raw fields, so
        // count and progress start at 0.
        dutyState = (DutyState)(new DutyState() {

            @Override
            public void resetDuty() {
                DutyState.DutyStateHelper.stopCurrentTarget(this);
            }

            private long mStartTime;
            private int mProgress;
            private int mMaxValue;
            private int mCount;
            private TaskListener mCurrentDutyTarget = IdleVideoDuty.INSTANCE;
            private DutyPhase mPhase = DutyPhase.IDLE;

            @Override
            public int getProgress() {
                return mProgress;
            }
            @Override
            public int getCount() {
                return mCount;
            }
            @Override
            public void setCount(int count) {
                mCount = count;
            }
            @Override
            public int getGoal() {
                return mMaxValue;
            }

            @Override
            public DutyPhase getPhase() {
                return this.mPhase;
            }

            @Override
            public long getStartTime() {
                return mStartTime;
            }

            @Override
            public void setStartTime(long value) {
                mStartTime= value;
            }

            @Override
            public void setGoal(int value) {
                mMaxValue= value;
            }
            @Override
            public void setProgress(int value) {
                mProgress= value;
            }
            @Override
            public void setPhase(@NotNull DutyPhase value) {
                this.mPhase = value;
            }

            @Override
            public TaskListener getCurrentDutyTarget() {
                return mCurrentDutyTarget;
            }
            @Override
            public void setCurrentDutyTarget(TaskListener value) {
                mCurrentDutyTarget = value;
            }

        });

        videoDutyManager = new VideoDuty.VideoDutyManager();
    }

    public static final class VideoDutyManager {
        private VideoDutyManager() {}

        public static void enterDuty(@NotNull VideoDuty invitationConvertDuty) {
            VideoDuty.setCurrentDuty(invitationConvertDuty);

            // The duty is read back right after being stored, so onTaskStarted runs on the
            // argument unless that argument was null.
            VideoDuty duty2 = VideoDuty.getCurrentDuty();
            if(duty2!=null)
            duty2.onTaskStarted();
        }
    }
}
