/*
 * Builds the full set of achievement strategies from today's step count, the accumulated distance
 * and the step history, then asks MilestoneAgency for the server's milestone list and reconciles
 * the two. Reconciliation sorts both lists by milestone id and pairs them by position. For each
 * pair it claims the milestone, records it as completed, or records it as completed and received
 * in AchievementProvider. Afterwards it updates the tracked-id set and the achievement duty phase
 * in MyViewModel and refreshes the common task list.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Ref;
import android.support.v4.util.ArraySet;

import com.bridazo.test.achievement.data.AchievementProvider;
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean;

import java.util.ArrayList;
import java.util.List;

public final class AchievementLoader {

    public static final AchievementLoader INSTANCE = new AchievementLoader();

    private AchievementLoader() {
    }

    /**
     * Each strategy gets an explicit milestone id: 32–38 for daily steps, 39–62 for the
     * history-based group and 63–69 for distance, so sorting in syncAchievements orders them by
     * id, not by creation order.
     */
    public static void loadAchievements() {
        Logger.log("AchievementTaskWorthDataHelper", "isStrategyCompleted");
        ArrayList<AchievementStrategy> achievements = new ArrayList<>();
        int steps = StepStats.StepStatsHelper.getTodayStepCount();
        // Step count achievements
        achievements.add(new CountAchievementStrategy(steps, 1_000, 32));
        achievements.add(new CountAchievementStrategy(steps, 3_000, 33));
        achievements.add(new CountAchievementStrategy(steps, 5_000, 34));
        achievements.add(new CountAchievementStrategy(steps, 8_000, 35));
        achievements.add(new CountAchievementStrategy(steps, 10_000, 36));
        achievements.add(new CountAchievementStrategy(steps, 15_000, 37));
        achievements.add(new CountAchievementStrategy(steps, 20_000, 38));
        // Adds 0.6 metres per step to the recorded kilometres: steps * 6 is an int product divided
        // by 10000.0F, so 5,000 steps add 30000 / 10000 = 3.0 km.
        float distance = (FootstepRecorderProvider.FootstepRecorderClient.getAccumulatedKilometers() + steps * 6 / 10000.0F);
        // Distance achievements
        achievements.add(new DistanceAchievement(distance, 1, 63));
        achievements.add(new DistanceAchievement(distance, 3, 64));
        achievements.add(new DistanceAchievement(distance, 5, 65));
        achievements.add(new DistanceAchievement(distance, 10, 66));
        achievements.add(new DistanceAchievement(distance, 20, 67));
        achievements.add(new DistanceAchievement(distance, 50, 68));
        achievements.add(new DistanceAchievement(distance, 100, 69));
        // History is fetched with 20, the largest fourth argument below; six groups of four
        // follow, one per value 2, 3, 7, 10, 14 and 20, each running through the targets 1,000,
        // 3,000, 5,000 and 8,000 with consecutive ids.
        ArrayList<Integer> stepHistory = FootstepRecorderProvider.FootstepRecorderClient.getStepCountHistory(20);

        // Step history achievements
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 1_000, 2, 39));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 3_000, 2, 40));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 5_000, 2, 41));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 8_000, 2, 42));

        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 1_000, 3, 43));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 3_000, 3, 44));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 5_000, 3, 45));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 8_000, 3, 46));

        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 1_000, 7, 47));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 3_000, 7, 48));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 5_000, 7, 49));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 8_000, 7, 50));

        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 1_000, 10, 51));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 3_000, 10, 52));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 5_000, 10, 53));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 8_000, 10, 54));

        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 1_000, 14, 55));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 3_000, 14, 56));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 5_000, 14, 57));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 8_000, 14, 58));

        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 1_000, 20, 59));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 3_000, 20, 60));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 5_000, 20, 61));
        achievements.add(new ProgressAchievementStrategy(steps, stepHistory, 8_000, 20, 62));

        // The callback captures this call's list, so syncAchievements sees exactly the strategies
        // just built; onFailure does nothing, which leaves local state as it was.
        MilestoneAgency.getInstance().queryAchievements(new MilestoneAgency.AchievementCallback() {
            @Override
            public final void onSuccess(List<AchievementBean.DataBean> list) {
                // A null list skips syncing, so the tracked ids and the duty phase keep their
                // previous values.
                if (list == null) {
                    return;
                }
                syncAchievements(list, achievements);
            }

            @Override
            public final void onFailure() {
            }
        });
    }

    /**
     * Sorts both lists in place and walks them by index up to the shorter length, so any extra
     * entries are ignored and each pair matches only when both lists hold the same milestone ids.
     */
    public static void syncAchievements(List<AchievementBean.DataBean> beans, ArrayList<AchievementStrategy> achievements) {
        java.util.Collections.sort(beans, MilestoneIdComparator.INSTANCE);
        java.util.Collections.sort(achievements, PriorityComparator.INSTANCE);

        // A mutable flag shared with every MilestoneCompletionCallback created in the loop; a
        // status-2 bean or a successful claim sets it to true.
        Ref.BooleanRef booleanRef = new Ref.BooleanRef();
        booleanRef.element = false;
        int commonSize = Math.min(achievements.size(), beans.size());
        for (int i = 0; i < commonSize; ++i) {
            // A claim is sent only when the local strategy is ready and the server status is 1;
            // every other pair falls through to the status checks below.
            if (achievements.get(i).isReadyToReward() && beans.get(i).getStatus() == 1) {
                MilestoneAgency.getInstance().claimMilestone(beans.get(i).getMilestone_id(), new MilestoneCompletionCallback(booleanRef, beans, i));
            } else if (beans.get(i).getStatus() == 2) {
                // Status 2 sets the flag, records the milestone as completed and adds its id to
                // the tracked set.
                booleanRef.element = true;
                AchievementProvider.AchievementHelper.setTaskCompleted(beans.get(i).getMilestone_id());
                MyViewModel.getTrackedIds().add(beans.get(i).getMilestone_id());
            } else {
                // Only statuses 3 and 4 get past this check; they mark the milestone both
                // completed and received and remove it from the tracked set, and any other status
                // is skipped.
                if (beans.get(i).getStatus() != 3 && beans.get(i).getStatus() != 4) {
                    continue;
                }
                AchievementProvider.AchievementHelper.setTaskCompleted(beans.get(i).getMilestone_id());
                AchievementProvider.AchievementHelper.saveTaskReceived(beans.get(i).getMilestone_id());
                MyViewModel.getTrackedIds().remove(beans.get(i).getMilestone_id());
            }
        }
        ObservableData<ArraySet<Integer>> arraySet = null;
        MyViewModel myViewModel = MyViewModel.getInstance();
        if (myViewModel != null) {
            arraySet = myViewModel.getGoldViewValue();
        }
        if (arraySet != null) {
            // The observable receives the tracked-id set as it stands after the loop's additions
            // and removals.
            arraySet.setValue(MyViewModel.getTrackedIds());
        }

        // Read once the loop has finished, so it reflects status-2 beans and any claim callbacks
        // that have already run.
        boolean completed = booleanRef.element;
        ObservableData<DutyState> duty = null;
        MyViewModel myViewModel2 = MyViewModel.getInstance();
        if (myViewModel2 != null) {
            duty = myViewModel2.getAchievementDutyInfo();
        }
        DutyState dutyState = (duty != null) ? duty.getValue() : null;
        // Any flagged milestone sets the duty phase to ACTIVE, otherwise IDLE; with no view model
        // or no value there is nothing to change.
        if (completed) {
            if (dutyState != null) {
                dutyState.setPhase(DutyPhase.ACTIVE);
            }
        } else {
            if (dutyState != null) {
                dutyState.setPhase(DutyPhase.IDLE);
            }
        }
        DutyState dutyState2 = dutyState;
        ObservableData<DutyState> duty2 = null;
        MyViewModel myViewModel3 = MyViewModel.getInstance();
        if (myViewModel3 != null) {
            duty2 = myViewModel3.getAchievementDutyInfo();
        }
        if (duty2 != null) {
            // The same DutyState, already changed in place, is passed back through setValue; if it
            // was null, null is set again.
            duty2.setValue(dutyState2);
        }
        // The common task list is refreshed at the end of every sync, whatever the statuses were.
        CommonTaskListManager.Companion.getInstance().refreshTasks();
    }
}
