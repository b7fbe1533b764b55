/*
 * onTaskUpdated stores the latest task, copies its figures into the single static state, and
 * publishes that state. resetDuty acts according to the current phase. A successful claim sets
 * SLEEP, publishes again and re-registers the task list listener. The same state object is
 * published every time, so whoever holds it sees later changes in place.
 */
package com.weldeza.sports.ads;

import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.model.MyViewModel;

/**
 * Invite-code task (action 22), the task row tagged TAG_FILL_IN_INVITE_CODE: keeps the server's
 * figures in one state and publishes it to the view model's invitation duty. Tapping the row while
 * the task is under way opens the invite code page; while it is claimable, it claims the reward.
 */
public final class InvitationRewardDuty {
    /**
     * Null until the first update; in that case the reward call passes task id -1.
     */
    private static ActionTaskInfo taskInfo;

    /**
     * One shared instance whose fields are changed in place by onTaskUpdated and by a successful
     * claim.
     */
    static final DutyState state = new DutyState() {
        private long startTime;
        private int count;
        private int goal;
        private int progress;
        private DutyPhase phase = DutyPhase.SLEEP;
        private TaskListener currentDutyTarget;

        @Override
        public void resetDuty() {
            if (phase == DutyPhase.IDLE) {
                Intent intent = new Intent().setClassName(HSApplication.getContext(), "com.bridazo.test.module.makemoney.WriteInvitationCodeActivity");
                // Needed because the activity is started from the application context rather than
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HSApplication.getContext().startActivity(intent);
            } else if (phase == DutyPhase.ACTIVE) {
                CommonTaskAgency.getInstance().reward(new CommonTaskAgency.RewardCallback() {
                    @Override
                    public void onSuccess(BonusInfo info) {
                        // After a successful claim the task is treated as done, so further taps do
                        // nothing until the next update sets a new phase.
                        phase = DutyPhase.SLEEP;
                        publish();
                        CommonTaskListManager.getInstance().registerListener();
                    }

                    // A failed claim leaves the phase ACTIVE, so the next tap tries again.
                    @Override
                    public void onFail(int reason) {
                    }
                }, taskInfo != null ? taskInfo.taskId : -1);
            }
        }

        @Override
        public long getStartTime() {
            return startTime;
        }

        @Override
        public void setStartTime(long value) {
            startTime = value;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public void setCount(int value) {
            count = value;
        }

        @Override
        public int getGoal() {
            return goal;
        }

        @Override
        public void setGoal(int value) {
            goal = value;
        }

        @Override
        public int getProgress() {
            return progress;
        }

        @Override
        public void setProgress(int value) {
            progress = value;
        }

        @Override
        public DutyPhase getPhase() {
            return phase;
        }

        @Override
        public void setPhase(DutyPhase value) {
            phase = value;
        }

        @Override
        public TaskListener getCurrentDutyTarget() {
            return currentDutyTarget;
        }

        @Override
        public void setCurrentDutyTarget(TaskListener value) {
            currentDutyTarget = value;
        }
    };

    private InvitationRewardDuty() {
    }

    /** Status 1 is under way (IDLE), 2 claimable (ACTIVE), anything else SLEEP. */
    public static void onTaskUpdated(ActionTaskInfo task) {
        taskInfo = task;
        // coolDown is stored in milliseconds, so 30 gives 30000. The 1000L keeps the
        // multiplication in long, so 3000000 seconds gives 3000000000 instead of overflowing int.
        state.setStartTime(task.coolDown * 1000L);
        state.setGoal(task.dailyMaxTimes);
        // The progress field holds rewardValue, and the count field holds finishedTimes.
        state.setProgress(task.rewardValue);
        state.setCount(task.finishedTimes);
        // In SLEEP, resetDuty does nothing.
        state.setPhase(task.status == 1 ? DutyPhase.IDLE : task.status == 2 ? DutyPhase.ACTIVE : DutyPhase.SLEEP);
        publish();
    }

    static void publish() {
        MyViewModel model = MyViewModel.getInstance();
        // With no view model, publishing is skipped; the state is still updated and goes out with
        // the next publish.
        if (model != null) {
            model.getInvitationConvertDutyInfo().setValue(state);
        }
    }
}
