package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for promotionAmberDutyActionText$delegate. Each o() call returns a new,
 * distinct u object.
 */
final class PromotionAmberDutyActionTextSupplier extends bpm implements boj {
    public static final PromotionAmberDutyActionTextSupplier INSTANCE = new PromotionAmberDutyActionTextSupplier();

    PromotionAmberDutyActionTextSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
