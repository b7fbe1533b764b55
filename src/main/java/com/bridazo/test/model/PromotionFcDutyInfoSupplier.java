package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for promotionFcDutyInfo$delegate. Each o() call returns a new, distinct u.
 */
final class PromotionFcDutyInfoSupplier extends bpm implements boj {
    public static final PromotionFcDutyInfoSupplier INSTANCE = new PromotionFcDutyInfoSupplier();

    PromotionFcDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
