package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for sportDutyInfo$delegate. Each o() call returns a new u.
 */
final class SportDutyInfoSupplier extends bpm implements boj {
    public static final SportDutyInfoSupplier INSTANCE = new SportDutyInfoSupplier();

    SportDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
