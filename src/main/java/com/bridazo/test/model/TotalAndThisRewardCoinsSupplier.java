package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for totalAndThisRewardCoins$delegate. Each invoke() call returns a new, distinct ObservableData.
 */
final class TotalAndThisRewardCoinsSupplier extends Lambda implements Function0 {
    public static final TotalAndThisRewardCoinsSupplier INSTANCE = new TotalAndThisRewardCoinsSupplier();

    TotalAndThisRewardCoinsSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
