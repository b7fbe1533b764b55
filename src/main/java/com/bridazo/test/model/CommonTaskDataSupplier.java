package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for commonTaskData$delegate. Each invoke() call returns a new ObservableData.
 */
final class CommonTaskDataSupplier extends Lambda implements Function0 {
    public static final CommonTaskDataSupplier INSTANCE = new CommonTaskDataSupplier();

    CommonTaskDataSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
