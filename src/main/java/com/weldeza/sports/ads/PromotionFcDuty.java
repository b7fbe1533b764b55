/*
 * Base of the FC promotion state machine, whose subclasses are the idle, active and claimed
 * duties. They share static fields: the current duty, the task config, the last reported install
 * state of the promoted package, and one DutyState object that each duty updates and publishes.
 * PromotionFcDutyHelper.applyDuty stores a duty as current and calls its onTaskStarted.
 * updateState copies a fresh config into the shared state and picks which duty to apply, and
 * getStateText maps an install state to a display string.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

public abstract class PromotionFcDuty implements TaskListener {
    private static PromotionFcDuty currentDuty;

    static ActionTaskInfo config;
    /**
     * Install state set by PromotionFcRewardListener; it is null until the first report, and the
     * value -1 forces the claimed duty in updateState.
     */
    static Integer promotionState;
    /**
     * Created once in the static block and changed in place by the duties, so every reader holds
     * the same object.
     */
    static final DutyState state;
    public static final PromotionFcDutyHelper helper = new PromotionFcDutyHelper();

    static {
        state = new DutyState() {
            private int rewardValue;
            private int finishedTimes;
            // Starts at 1, so the goal reads 1 before any config has been applied; the short-video
            // state starts at 0 instead.
            private int dailyMaxTimes = 1;
            private TaskListener currentDutyTarget;
            private DutyPhase phase = DutyPhase.IDLE;
            {
                // The initial target is the idle duty, matching the IDLE starting phase.
                currentDutyTarget = PromotionFcIdleDuty.INSTANCE;
            }
            @Override // com.weldeza.sports.ads.DutyState
            public void resetDuty() {
                // Delegates to DutyStateHelper.stopCurrentTarget with this state, which decides
                // what happens to the target.
                DutyState.DutyStateHelper.stopCurrentTarget(this);
            }

            private long startTime;

            @Override // com.weldeza.sports.ads.DutyState
            public void setStartTime(long time) {
                this.startTime = time;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public long getStartTime() {
                return this.startTime;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public void setPhase(DutyPhase dutyPhase) {
                Intrinsics.checkParameterIsNotNull(dutyPhase, "<set-?>");
                this.phase = dutyPhase;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public void setCurrentDutyTarget(TaskListener taskListener) {
                this.currentDutyTarget = taskListener;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public int getProgress() {
                return this.rewardValue;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public void setProgress(int reward) {
                this.rewardValue = reward;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public int getGoal() {
                return this.dailyMaxTimes;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public void setGoal(int dailyMaxTimes) {
                this.dailyMaxTimes = dailyMaxTimes;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public int getCount() {
                return this.finishedTimes;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public void setCount(int finishedTimes) {
                this.finishedTimes = finishedTimes;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public TaskListener getCurrentDutyTarget() {
                return this.currentDutyTarget;
            }

            @Override // com.weldeza.sports.ads.DutyState
            public DutyPhase getPhase() {
                return this.phase;
            }
        };
    }

    public static final Integer getPromotionState() {
        return promotionState;
    }

    public static final void setCurrentDuty(PromotionFcDuty promotionFcDuty) {
        currentDuty = promotionFcDuty;
    }

    public static final void setConfig(ActionTaskInfo actionTaskInfo) {
        config = actionTaskInfo;
    }

    public static final void setPromotionState(Integer num) {
        promotionState = num;
    }

    public static final PromotionFcDuty getCurrentDuty() {
        return currentDuty;
    }

    public static final ActionTaskInfo getConfig() {
        return config;
    }

    public static final DutyState getState() {
        return state;
    }

    public static final class PromotionFcDutyHelper {
        private PromotionFcDutyHelper() {
        }

        public static String getStateText(Integer promotionState) {
            // Install states map to strings as follows: 1 gives ba3, 2 gives ba1, 3 to 5 share ba4
            // and 6 gives ba5. Null, 7 and any other value give an empty string.
            if (promotionState != null && promotionState.intValue() == 1) {
                String text2 = ViewUtils.getString(R.string.ba3);
                Intrinsics.checkExpressionValueIsNotNull(text2, "ViewUtils.getString(R…k_promotion_not_download)");
                return text2;
            } else if (promotionState != null && promotionState.intValue() == 2) {
                String text2 = ViewUtils.getString(R.string.ba1);
                Intrinsics.checkExpressionValueIsNotNull(text2, "ViewUtils.getString(R…sk_promotion_downloading)");
                return text2;
            } else if ((promotionState != null && promotionState.intValue() == 3) || (promotionState != null && promotionState.intValue() == 4) || (promotionState != null && promotionState.intValue() == 5)) {
                String text2 = ViewUtils.getString(R.string.ba4);
                Intrinsics.checkExpressionValueIsNotNull(text2, "ViewUtils.getString(R…task_promotion_not_login)");
                return text2;
            } else if (promotionState != null && promotionState.intValue() == 6) {
                String text2 = ViewUtils.getString(R.string.ba5);
                Intrinsics.checkExpressionValueIsNotNull(text2, "ViewUtils.getString(R….task_promotion_received)");
                return text2;
            } else if (promotionState == null || promotionState.intValue() != 7) {
                return "";
            } else {
                return "";
            }
        }

        public static void applyDuty(PromotionFcDuty promotionFcDuty) {
            Intrinsics.checkParameterIsNotNull(promotionFcDuty, "promotionFcDuty");
            // The duty is stored before its onTaskStarted runs, so code called from there sees it
            // through getCurrentDuty.
            setCurrentDuty(promotionFcDuty);
            PromotionFcDuty currentDuty = getCurrentDuty();
            if (null != currentDuty) {
                currentDuty.onTaskStarted();
            }
        }

        public static void updateState(ActionTaskInfo actionTaskInfo) {
            PromotionFcDuty promotionFcIdleDuty = null;
            // A null config skips every state update and goes straight to the claimed duty.
            if (!(actionTaskInfo != null)) {
                applyDuty(PromotionFcClaimedDuty.INSTANCE);
                return;
            }
            setConfig(actionTaskInfo);
            // coolDown is treated as seconds and stored in milliseconds, so 30 becomes 30000; the
            // long literal keeps the product in long arithmetic.
            getState().setStartTime(actionTaskInfo.coolDown * 1000L);
            getState().setGoal(actionTaskInfo.dailyMaxTimes);
            getState().setProgress(actionTaskInfo.rewardValue);
            getState().setCount(actionTaskInfo.finishedTimes);
            Integer promotionState = getPromotionState();
            // An install state of -1 overrides the server status and puts the duty to sleep.
            boolean z = promotionState != null && -1 == promotionState.intValue();
            if (z) {
                getState().setPhase(DutyPhase.SLEEP);
            } else {
                // Server status 1 maps to IDLE, 2 to ACTIVE and anything else to SLEEP; for
                // example, status 3 ends in PromotionFcClaimedDuty.
                getState().setPhase((actionTaskInfo.status == 1) ? DutyPhase.IDLE : (actionTaskInfo.status == 2) ? DutyPhase.ACTIVE : DutyPhase.SLEEP);
            }
            switch (getState().getPhase()) {
                case ACTIVE:
                    promotionFcIdleDuty = PromotionFcActiveDuty.INSTANCE;
                    break;

                case IDLE:
                    promotionFcIdleDuty = PromotionFcIdleDuty.INSTANCE;
                    break;

                // SLEEP applies the claimed duty directly. The default branch applies no duty,
                // although the config and counters above are already stored.
                case SLEEP:
                    applyDuty(PromotionFcClaimedDuty.INSTANCE);
                    return;

                default:
                    return;
            }

            applyDuty(promotionFcIdleDuty);
        }
    }
}
