package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for showAchievementBonus2$delegate. Each o() call returns a new, distinct u.
 */
final class ShowAchievementBonus2Supplier extends bpm implements boj {
    public static final ShowAchievementBonus2Supplier INSTANCE = new ShowAchievementBonus2Supplier();

    ShowAchievementBonus2Supplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
