/*
 * Shared base for the check-in duty states IdleDuty, ActiveDuty and SleepDuty, which all write one
 * static DutyState and read the shared current duty and reward info. DutyHelper.transitionTo
 * records the new duty and calls its onTaskStarted, and update picks the duty that matches the
 * stored phase. On class initialization, a ContentObserver on the reminder setting is registered
 * if no reward was ever received; update unregisters and drops it once the phase is SLEEP.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

public abstract class OpenCheckInReminderDuty implements TaskListener {

    public static final DutyHelper helper = new DutyHelper();
    private static OpenCheckInReminderDuty currentDuty;
    private static ActionTaskInfo rewardInfo;
    /**
     * One state object for every subclass, starting with IdleDuty as target, phase IDLE, a goal of
     * 1 and zero start time, count and progress.
     */
    static final DutyState state = new DutyState() {
        @Override
        public final TaskListener getCurrentDutyTarget() {
            return currentDutyTarget;
        }

        private TaskListener currentDutyTarget = IdleDuty.instance;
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
    /**
     * Non-null only after the static block registers it; clearObserver just drops the reference
     * without unregistering, so callers unregister first, as update does.
     */
    private static ContentObserver observer;


    public static final class DutyHelper {
        public static void transitionTo(OpenCheckInReminderDuty invitationConvertDuty) {
            Intrinsics.checkParameterIsNotNull(invitationConvertDuty, "invitationConvertDuty");
            // The new duty is recorded before its onTaskStarted runs; the previous duty's
            // onTaskStopped is not called here.
            setCurrentDuty(invitationConvertDuty);
            OpenCheckInReminderDuty currentDuty = getCurrentDuty();
            if (currentDuty != null) {
                currentDuty.onTaskStarted();
            }
        }

        public static void update() {
            // In SLEEP, re-enter SleepDuty and, if the observer is still held, unregister it and
            // clear the reference so it is not unregistered twice.
            if (getState().getPhase() == DutyPhase.SLEEP) {
                Logger.d("OpenCheckInReminderDuty", "本地记录领取过");
                transitionTo(SleepDuty.instance);
                if (getObserver() != null) {
                    CheckInRemindManager remindManager = CheckInRemindManager.INSTANCE;
                    ContentObserver observer = getObserver();
                    if (observer == null) {
                        Intrinsics.throwNpe();
                    }
                    CheckInRemindManager.unregisterObserver(observer);
                    clearObserver();
                }
                return;
            }

            OpenCheckInReminderDuty duty;
            // ACTIVE re-enters ActiveDuty, which builds a fresh pending reward from the current
            // progress; IDLE re-enters IdleDuty; any unmatched phase returns without a transition.
            switch (getState().getPhase()) {
                case ACTIVE:
                    duty = ActiveDuty.instance;
                    break;
                case IDLE:
                    duty = IdleDuty.instance;
                    break;
                case SLEEP:
                    transitionTo(SleepDuty.instance);
                default:
                    return;
            }
            transitionTo(duty);
        }

        private DutyHelper() {
        }

    }

    public static final void clearObserver() {
        observer = null;
    }

    public static final OpenCheckInReminderDuty getCurrentDuty() {
        return currentDuty;
    }

    public static final void setCurrentDuty(OpenCheckInReminderDuty duty) {
        currentDuty = duty;
    }

    public static final void setRewardInfo(ActionTaskInfo actionTaskInfo) {
        rewardInfo = actionTaskInfo;
    }

    /**
     * The same instance for every subclass, separate from the one PromotionAmberDuty keeps.
     */
    public static final DutyState getState() {
        return state;
    }

    /**
     * Read by ActiveDuty's reward task for its task id; null until setRewardInfo is called.
     */
    public static final ActionTaskInfo getRewardInfo() {
        return rewardInfo;
    }

    public static final ContentObserver getObserver() {
        return observer;
    }

    static {
        // Watch the check-in reminder setting only while the reward has never been received
        // This runs once, when the class or any subclass instance is first initialized, so the
        // received count is checked only then.
        if (DailyDutyPrefs.getReceivedCount() == 0) {
            Logger.d("OpenCheckInReminderDuty", "OpenCheckInReminderDuty 注册 observer isOpen? " + CheckInRemindManager.getRemindEnabled());
            // Built with a main-looper Handler, so onChange is delivered on the main thread; each
            // change reports the checkInNotification action.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public final void onChange(boolean z) {
                    Logger.d("OpenCheckInReminderDuty", "OpenCheckInReminderDuty observer onChange");
                    CommonTaskAgency.getInstance().reportAction("checkInNotification", CheckInNotificationCallback.INSTANCE);
                }
            };
            CheckInRemindManager remindManager2 = CheckInRemindManager.INSTANCE;
            ContentObserver observer2 = observer;
            if (observer2 == null) {
                Intrinsics.throwNpe();
            }
            CheckInRemindManager.registerObserver(observer2);
        }
    }

}
