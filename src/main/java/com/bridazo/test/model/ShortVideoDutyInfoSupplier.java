package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for shortVideoDutyInfo$delegate. Each o() call returns a new, distinct u.
 */
final class ShortVideoDutyInfoSupplier extends bpm implements boj {
    public static final ShortVideoDutyInfoSupplier INSTANCE = new ShortVideoDutyInfoSupplier();

    ShortVideoDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
