package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for newUserDutyReward$delegate. Each o() call returns a new, distinct u.
 */
final class NewUserDutyRewardSupplier extends bpm implements boj {
    public static final NewUserDutyRewardSupplier INSTANCE = new NewUserDutyRewardSupplier();

    NewUserDutyRewardSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
