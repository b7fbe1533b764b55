package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for denominations$delegate. Each o() call returns a new u.
 */
final class DenominationsSupplier extends bpm implements boj {
    public static final DenominationsSupplier INSTANCE = new DenominationsSupplier();

    DenominationsSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
