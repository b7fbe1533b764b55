package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for surprisedDutyReward$delegate. Each o() call returns a new, distinct u.
 */
final class SurprisedDutyRewardSupplier extends bpm implements boj {
    public static final SurprisedDutyRewardSupplier INSTANCE = new SurprisedDutyRewardSupplier();

    SurprisedDutyRewardSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
