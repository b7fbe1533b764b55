package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for perHourBonusReady$delegate. Each invoke() call returns a new, distinct ObservableData.
 */
final class PerHourBonusReadySupplier extends Lambda implements Function0 {
    public static final PerHourBonusReadySupplier INSTANCE = new PerHourBonusReadySupplier();

    PerHourBonusReadySupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
