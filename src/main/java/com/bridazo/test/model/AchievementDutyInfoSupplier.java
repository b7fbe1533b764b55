package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for achievementDutyInfo$delegate. Each o() call returns a new, distinct u.
 */
final class AchievementDutyInfoSupplier extends bpm implements boj {
    public static final AchievementDutyInfoSupplier INSTANCE = new AchievementDutyInfoSupplier();

    AchievementDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
