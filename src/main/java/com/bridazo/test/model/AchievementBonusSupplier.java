package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for achievementBonus$delegate. Each o() call returns a new, distinct u.
 */
final class AchievementBonusSupplier extends bpm implements boj {
    public static final AchievementBonusSupplier INSTANCE = new AchievementBonusSupplier();

    AchievementBonusSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
