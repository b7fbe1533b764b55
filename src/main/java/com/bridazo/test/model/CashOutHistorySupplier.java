package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for cashOutHistory$delegate. Each invoke() call returns a new ObservableData.
 */
final class CashOutHistorySupplier extends Lambda implements Function0 {
    public static final CashOutHistorySupplier INSTANCE = new CashOutHistorySupplier();

    CashOutHistorySupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
