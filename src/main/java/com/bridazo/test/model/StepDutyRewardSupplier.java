package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for stepDutyReward$delegate. Each o() call returns a new u.
 */
final class StepDutyRewardSupplier extends bpm implements boj {
    public static final StepDutyRewardSupplier INSTANCE = new StepDutyRewardSupplier();

    StepDutyRewardSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
