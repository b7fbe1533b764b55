package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for showAchievementBonus1$delegate. Each o() call returns a new, distinct u.
 */
final class ShowAchievementBonus1Supplier extends bpm implements boj {
    public static final ShowAchievementBonus1Supplier INSTANCE = new ShowAchievementBonus1Supplier();

    ShowAchievementBonus1Supplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
