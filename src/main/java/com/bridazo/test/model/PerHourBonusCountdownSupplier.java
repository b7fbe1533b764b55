package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for perHourBonusCountdown$delegate. Each o() call returns a new, distinct u.
 */
final class PerHourBonusCountdownSupplier extends bpm implements boj {
    public static final PerHourBonusCountdownSupplier INSTANCE = new PerHourBonusCountdownSupplier();

    PerHourBonusCountdownSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
