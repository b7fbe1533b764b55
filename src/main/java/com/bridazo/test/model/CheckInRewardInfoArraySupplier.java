package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for checkInRewardInfoArray$delegate. Each o() call returns a new, distinct u.
 */
final class CheckInRewardInfoArraySupplier extends bpm implements boj {
    public static final CheckInRewardInfoArraySupplier INSTANCE = new CheckInRewardInfoArraySupplier();

    CheckInRewardInfoArraySupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
