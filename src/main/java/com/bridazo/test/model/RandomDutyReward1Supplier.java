package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Builds the u behind randomDutyReward1$delegate. It holds no state, so one INSTANCE serves all.
 */
final class RandomDutyReward1Supplier extends bpm implements boj {
    public static final RandomDutyReward1Supplier INSTANCE = new RandomDutyReward1Supplier();

    RandomDutyReward1Supplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
