package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for showAchievementBonus1$delegate. Each invoke() call returns a new, distinct ObservableData.
 */
final class ShowAchievementBonus1Supplier extends Lambda implements Function0 {
    public static final ShowAchievementBonus1Supplier INSTANCE = new ShowAchievementBonus1Supplier();

    ShowAchievementBonus1Supplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
