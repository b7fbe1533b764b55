/*
 * Handles a successful milestone claim started by syncAchievements by setting the shared flag,
 * recording the milestone as completed and adding its id to the tracked set.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Ref;
import com.bridazo.test.achievement.data.AchievementProvider;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean;

import java.util.List;

public final class MilestoneCompletionCallback implements MilestoneAgency.MilestoneClaimCallback {

  final Ref.BooleanRef booleanRef;

  final List list;

  final int index;

  MilestoneCompletionCallback(Ref.BooleanRef booleanRef, List list, int index) {
    this.booleanRef = booleanRef;
    this.list = list;
    this.index = index;
  }

  @Override
  public final void onSuccess() {
    booleanRef.element = true;
    // The bean is read from the list when the callback runs, at the index it had after sorting.
    AchievementProvider.AchievementHelper.setTaskCompleted(
        ((AchievementBean.DataBean) list.get(index)).getMilestone_id());
    MyViewModel.Companion companion = MyViewModel.companion;
    MyViewModel.getTrackedIds().add(((AchievementBean.DataBean) list.get(index)).getMilestone_id());
  }
}
