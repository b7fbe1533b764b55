/*
 * Static state of one multi-reward event, shared by all multi-reward duties: event id, action id,
 * entrance, coin count and the viewed and rewarding flags. Companion.startEvent stores the ids,
 * then starts and stops EmptyRewardDuty, which leaves MultiRewardAdDuty current with a fresh
 * reward published. The viewed and rewarding flags decide whether the result shows when the reward
 * arrives or when the video closes.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the state of a multi-reward event: event id, action id, entrance and the reward coins.
 * <p>
 * If the reward arrives while the reward video is still showing, the result is shown once the video is closed.
 */
public abstract class MultiRewardDuty implements TaskListener {
    static String entrance = "";
    /**
     * -1 until an event sets it; MultiRewardAdDuty also sends -1 when it is null.
     */
    static Integer actionId = -1;
    public static final Companion companion = new Companion((byte) 0);
    private static MultiRewardDuty currentDuty;
    static String eventId = "";
    /**
     * True only between the video being displayed and closed.
     */
    private static boolean isAdViewed;

    /**
     * The base version does nothing beyond rejecting a null id.
     */
    public void showResult(String eventId, int coinCount) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
    }

    public static final int getCoinCount() {
        return coinCount;
    }

    public static final void setCoinCount(int coinCount) {
        MultiRewardDuty.coinCount = coinCount;
    }

    public static final MultiRewardDuty getCurrentDuty() {
        return currentDuty;
    }

    public static final void setCurrentDuty(MultiRewardDuty currentDuty) {
        MultiRewardDuty.currentDuty = currentDuty;
    }

    public static final void setActionId(Integer actionId) {
        MultiRewardDuty.actionId = actionId;
    }

    public static final String getEntrance() {
        return entrance;
    }

    public static final void setEntrance(String entrance) {
        MultiRewardDuty.entrance = entrance;
    }

    public static final boolean isAdViewed() {
        return isAdViewed;
    }

    public static final void setAdViewed(boolean isAdViewed) {
        MultiRewardDuty.isAdViewed = isAdViewed;
    }

    public static final boolean isRewarding() {
        return isRewarding;
    }

    public static final void setRewarding(boolean isRewarding) {
        MultiRewardDuty.isRewarding = isRewarding;
    }

    public static final void setEventId(String eventId) {
        MultiRewardDuty.eventId = eventId;
    }


    private static int coinCount = 0;
    /**
     * Set true when the reward arrives and cleared once the result is shown or a new event starts.
     */
    private static boolean isRewarding = false;

    public static final class Companion {
        /**
         * The previous duty's onTaskStopped is not called; only the new duty is started.
         */
        public static void startDuty(MultiRewardDuty duty) {
            Intrinsics.checkNotNullParameter(duty, "duty");
            MultiRewardDuty.setCurrentDuty(duty);
            duty.onTaskStarted();
        }

        /**
         * Example: startEvent("e", 3, "Home") resets rewarding and stores the three values. It
         * then leaves MultiRewardAdDuty current, with a new MultiRewardReward set in the view
         * model. The video plays only when that duty is later stopped.
         */
        public static void startEvent(String eventId, int actionId, String entrance) {
            Logger.log("MultiRewardDuty", "event id " + eventId);
            setRewarding(false);
            MultiRewardDuty.setEventId(eventId);
            MultiRewardDuty.setActionId(actionId);
            MultiRewardDuty.setEntrance(entrance);
            startDuty((MultiRewardDuty)EmptyRewardDuty.instance);
            MultiRewardDuty duty = MultiRewardDuty.getCurrentDuty();
            if (duty != null) {
                duty.onTaskStopped();
            }

        }

        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }
}
