package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for promotionAmberDutyInfo$delegate. Each o() call returns a new, distinct u.
 */
final class PromotionAmberDutyInfoSupplier extends bpm implements boj {
    public static final PromotionAmberDutyInfoSupplier INSTANCE = new PromotionAmberDutyInfoSupplier();

    PromotionAmberDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
