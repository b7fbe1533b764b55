package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for promotionFcDutyActionText$delegate. Each o() call returns a new, distinct
 * u.
 */
final class PromotionFcDutyActionTextSupplier extends bpm implements boj {
    public static final PromotionFcDutyActionTextSupplier INSTANCE = new PromotionFcDutyActionTextSupplier();

    PromotionFcDutyActionTextSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
