package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for goldViewValue$delegate. Each o() call returns a new u.
 */
final class GoldViewValueSupplier extends bpm implements boj {
    public static final GoldViewValueSupplier INSTANCE = new GoldViewValueSupplier();

    GoldViewValueSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
