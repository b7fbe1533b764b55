/*
 * Orders milestone beans by ascending milestone id, so syncAchievements can line them up with
 * strategies sorted the same way.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean;

import java.util.Comparator;

final class MilestoneIdComparator<T> implements Comparator {

    public static final MilestoneIdComparator INSTANCE = new MilestoneIdComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        AchievementBean.DataBean dataBean = (AchievementBean.DataBean) obj;
        AchievementBean.DataBean dataBean2 = (AchievementBean.DataBean) obj2;
        int milestone_id = dataBean.getMilestone_id();
        return milestone_id - dataBean2.getMilestone_id();
    }
}
