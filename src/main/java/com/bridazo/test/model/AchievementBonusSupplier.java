package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for achievementBonus$delegate. Each invoke() call returns a new, distinct ObservableData.
 */
final class AchievementBonusSupplier extends Lambda implements Function0 {
    public static final AchievementBonusSupplier INSTANCE = new AchievementBonusSupplier();

    AchievementBonusSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
