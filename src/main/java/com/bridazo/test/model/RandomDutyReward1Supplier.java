package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Builds the ObservableData behind randomDutyReward1$delegate. It holds no state, so one INSTANCE serves all.
 */
final class RandomDutyReward1Supplier extends Lambda implements Function0 {
    public static final RandomDutyReward1Supplier INSTANCE = new RandomDutyReward1Supplier();

    RandomDutyReward1Supplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
