package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Builds the u behind randomDutyReward2$delegate. It holds no state, so one INSTANCE serves all.
 */
final class RandomDutyReward2Supplier extends bpm implements boj {
    public static final RandomDutyReward2Supplier INSTANCE = new RandomDutyReward2Supplier();

    RandomDutyReward2Supplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
