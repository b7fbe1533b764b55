package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for perHourBonusReady$delegate. Each o() call returns a new, distinct u.
 */
final class PerHourBonusReadySupplier extends bpm implements boj {
    public static final PerHourBonusReadySupplier INSTANCE = new PerHourBonusReadySupplier();

    PerHourBonusReadySupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
