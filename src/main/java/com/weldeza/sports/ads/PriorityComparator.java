/*
 * Orders achievement strategies by ascending milestone id, matching the bean order produced by
 * MilestoneIdComparator.
 */
package com.weldeza.sports.ads;

import java.util.Comparator;

final class PriorityComparator<T> implements Comparator {

    public static final PriorityComparator INSTANCE = new PriorityComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        AchievementStrategy dataBean = (AchievementStrategy) obj;
        AchievementStrategy dataBean2 = (AchievementStrategy) obj2;
        int milestone_id = dataBean.getMilestoneId();
        return milestone_id - dataBean2.getMilestoneId();
    }
}
