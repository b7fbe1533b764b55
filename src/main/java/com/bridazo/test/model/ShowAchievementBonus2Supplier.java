package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for showAchievementBonus2$delegate. Each invoke() call returns a new, distinct ObservableData.
 */
final class ShowAchievementBonus2Supplier extends Lambda implements Function0 {
    public static final ShowAchievementBonus2Supplier INSTANCE = new ShowAchievementBonus2Supplier();

    ShowAchievementBonus2Supplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
