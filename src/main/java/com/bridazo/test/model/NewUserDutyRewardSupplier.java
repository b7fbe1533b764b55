package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for newUserDutyReward$delegate. Each invoke() call returns a new, distinct ObservableData.
 */
final class NewUserDutyRewardSupplier extends Lambda implements Function0 {
    public static final NewUserDutyRewardSupplier INSTANCE = new NewUserDutyRewardSupplier();

    NewUserDutyRewardSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
