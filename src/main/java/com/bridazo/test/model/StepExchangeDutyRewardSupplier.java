package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for stepExchangeDutyReward$delegate. Each o() call returns a new, distinct u.
 */
final class StepExchangeDutyRewardSupplier extends bpm implements boj {
    public static final StepExchangeDutyRewardSupplier INSTANCE = new StepExchangeDutyRewardSupplier();

    StepExchangeDutyRewardSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
