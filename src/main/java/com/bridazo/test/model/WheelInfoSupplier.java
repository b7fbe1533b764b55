package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for wheelInfo$delegate. Each o() call returns a new u.
 */
final class WheelInfoSupplier extends bpm implements boj {
    public static final WheelInfoSupplier INSTANCE = new WheelInfoSupplier();

    WheelInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
