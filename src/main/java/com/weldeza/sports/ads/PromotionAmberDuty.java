/*
 * Shared base for the promotion duty states, with its own static DutyState, current promotion,
 * task info and promotion code, kept apart from the check-in duty's. applyPromotion copies a task
 * info into that state and derives a phase from the info's status and the stored promotion code.
 * It then switches to the matching duty through transitionTo. textFor turns a promotion code into
 * the action text shown for the promotion.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

public abstract class PromotionAmberDuty implements TaskListener {

    public static final PromotionHelper helper = new PromotionHelper();
    private static PromotionAmberDuty currentPromotion;
    /**
     * Set by applyPromotion; PromotionIdleDuty reads rewardValue from it and uses 0 while it is
     * null.
     */
    static ActionTaskInfo promotionInfo;
    /**
     * Last status stored through setPromotionCode; null until the first call.
     */
    static Integer promotionCode;
    /**
     * Starts with PromotionIdleDuty as target, phase IDLE and a goal of 1.
     */
    static final DutyState state = new DutyState() {
        @Override
        public final TaskListener getCurrentDutyTarget() {
            return currentDutyTarget;
        }

        private TaskListener currentDutyTarget = PromotionIdleDuty.instance;
        private DutyPhase phase = DutyPhase.IDLE;

        @Override
        public final DutyPhase getPhase() {
            return phase;
        }

        @Override
        public final void setCurrentDutyTarget(TaskListener taskListener) {
            currentDutyTarget = taskListener;
        }

        @Override
        public final void setStartTime(long l) {
            startTime = l;
        }

        private long startTime;
        @Override
        public final long getStartTime() {
            return startTime;
        }

        private int finishedTimes;
        @Override
        public final int getCount() {
            return finishedTimes;
        }

        @Override
        public final void setCount(int i) {
            finishedTimes = i;
        }

        private int rewardValue;
        @Override
        public final int getProgress() {
            return rewardValue;
        }

        @Override
        public final void setProgress(int i) {
            rewardValue = i;
        }

        private int dailyMaxTimes = 1;
        @Override
        public final int getGoal() {
            return dailyMaxTimes;
        }

        @Override
        public final void setGoal(int i) {
            dailyMaxTimes = i;
        }

        @Override
        public final void setPhase(DutyPhase dutyPhase) {
            phase = dutyPhase;
        }

        @Override
        public final void resetDuty() {
            DutyState.DutyStateHelper.stopCurrentTarget(this);
        }
    };


    public static final class PromotionHelper {
        public static void transitionTo(PromotionAmberDuty promotionAmberDuty) {
            Intrinsics.checkParameterIsNotNull(promotionAmberDuty, "promotionAmberDuty");
            // Records the new promotion duty before calling its onTaskStarted; the previous duty
            // is not stopped here.
            setCurrentPromotion(promotionAmberDuty);
            PromotionAmberDuty currentPromotion = getCurrentPromotion();
            if (currentPromotion != null) {
                currentPromotion.onTaskStarted();
            }
        }

        public static void applyPromotion(ActionTaskInfo actionTaskInfo) {
            PromotionAmberDuty amberDuty;
            // A null info goes straight to PromotionSleepDuty without touching the state.
            if (actionTaskInfo != null) {
                setPromotionInfo(actionTaskInfo);
                // The cool-down is widened to long before being multiplied by 1000, so a coolDown
                // of 3,000,000 gives 3,000,000,000 instead of overflowing an int.
                getState().setStartTime(((long) actionTaskInfo.coolDown) * 1000);
                getState().setGoal(actionTaskInfo.dailyMaxTimes);
                getState().setProgress(actionTaskInfo.rewardValue);
                getState().setCount(actionTaskInfo.finishedTimes);
                Integer promotionCode = getPromotionCode();
                DutyState state = getState();
                DutyPhase phase;
                // A stored code of exactly -1 forces SLEEP. Otherwise, null code included, status
                // 1 means IDLE, 2 means ACTIVE and any other status means SLEEP; for example,
                // status 2 with code 4 gives ACTIVE and PromotionAmberHasCoinDuty.
                if (promotionCode == null || -1 != promotionCode.intValue()) {
                    switch (actionTaskInfo.status) {
                        case 1:
                            phase = DutyPhase.IDLE;
                            break;
                        case 2:
                            phase = DutyPhase.ACTIVE;
                            break;
                        default:
                            phase = DutyPhase.SLEEP;
                            break;
                    }
                } else {
                    phase = DutyPhase.SLEEP;
                }
                state.setPhase(phase);
                DutyPhase currentPhase = getState().getPhase();
                switch (currentPhase) {
                    case ACTIVE:
                        amberDuty = PromotionAmberHasCoinDuty.INSTANCE;
                        break;
                    case IDLE:
                        amberDuty = PromotionIdleDuty.instance;
                        break;
                    // SLEEP transitions here and returns, skipping the final transitionTo below.
                    case SLEEP:
                        transitionTo(PromotionSleepDuty.instance);
                    default:
                        return;
                }
            } else {
                amberDuty = PromotionSleepDuty.instance;
            }
            transitionTo(amberDuty);
        }

        /**
         * Maps a code to a string resource: 1 gives task_promotion_not_download, 2 gives
         * task_promotion_downloading, 3, 4 and 5 give task_promotion_not_login, and 6 gives
         * task_promotion_received. Null or any other value, such as 7 or -1, gives the empty
         * string.
         */
        public static String textFor(Integer integer) {
            if (integer == null || integer.intValue() != 1) {
                if (integer == null || integer.intValue() != 2) {
                    // Codes 3 and 4 skip this block and 5 falls out of it, so all three reach the
                    // not-login text below.
                    if ((integer == null || integer.intValue() != 3) && (integer == null || integer.intValue() != 4)) {
                        if (integer == null || integer.intValue() != 5) {
                            if (integer == null || integer.intValue() != 6) {
                                if (integer == null || integer.intValue() == 7) {
                                }
                                return "";
                            } else {
                                String receivedResult = ViewUtils.getString(R.string.task_promotion_received);
                                Intrinsics.checkExpressionValueIsNotNull(receivedResult, "ViewUtils.getString(R\u2026.task_promotion_received)");
                                return receivedResult;
                            }
                        }
                    }
                    String warningResult = ViewUtils.getString(R.string.task_promotion_not_login);
                    Intrinsics.checkExpressionValueIsNotNull(warningResult, "ViewUtils.getString(R\u2026task_promotion_not_login)");
                    return warningResult;
                } else {
                    String applyResult = ViewUtils.getString(R.string.task_promotion_downloading);
                    Intrinsics.checkExpressionValueIsNotNull(applyResult, "ViewUtils.getString(R\u2026sk_promotion_downloading)");
                    return applyResult;
                }
            } else {
                String downloadResult = ViewUtils.getString(R.string.task_promotion_not_download);
                Intrinsics.checkExpressionValueIsNotNull(downloadResult, "ViewUtils.getString(R\u2026k_promotion_not_download)");
                return downloadResult;
            }
        }

        private PromotionHelper() {
        }

    }

    public static final PromotionAmberDuty getCurrentPromotion() {
        return currentPromotion;
    }

    /**
     * Stored as given with no range check; applyPromotion, PromotionIdleDuty.onTaskStopped and
     * textFor callers read it back.
     */
    public static final void setPromotionCode(Integer num) {
        promotionCode = num;
    }

    public static final Integer getPromotionCode() {
        return promotionCode;
    }

    public static final void setCurrentPromotion(PromotionAmberDuty amberDuty) {
        currentPromotion = amberDuty;
    }

    /**
     * Promotion duties publish this state through the view model's promotion duty state, not the
     * check-in one.
     */
    public static final DutyState getState() {
        return state;
    }

    public static final void setPromotionInfo(ActionTaskInfo actionTaskInfo) {
        promotionInfo = actionTaskInfo;
    }

    public static final ActionTaskInfo getPromotionInfo() {
        return promotionInfo;
    }

}
