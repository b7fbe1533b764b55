package com.weldeza.sports.ads;

/**
 * The invite reward as the server last reported it: the number of friends to invite, the coins it
 * pays and whether it was already claimed. Shared by the invite screen and its presenter.
 */
public final class RewardState {
    public static final Companion Companion = new Companion();
    private static boolean completed;
    private static int rewardValue;
    private static int targetValue;

    private RewardState() {
    }

    public static boolean isCompleted() {
        return completed;
    }

    public static int getRewardValue() {
        return rewardValue;
    }

    public static int getTargetValue() {
        return targetValue;
    }

    public static final class Companion {
        private Companion() {
        }

        public void setCompleted(boolean value) {
            completed = value;
        }

        public void setRewardValue(int value) {
            rewardValue = value;
        }

        public void setTargetValue(int value) {
            targetValue = value;
        }
    }
}
