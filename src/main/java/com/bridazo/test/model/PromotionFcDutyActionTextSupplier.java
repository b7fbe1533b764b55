package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for promotionFcDutyActionText$delegate. Each o() call returns a new, distinct
 * ObservableData.
 */
final class PromotionFcDutyActionTextSupplier extends Lambda implements Function0 {
    public static final PromotionFcDutyActionTextSupplier INSTANCE = new PromotionFcDutyActionTextSupplier();

    PromotionFcDutyActionTextSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
