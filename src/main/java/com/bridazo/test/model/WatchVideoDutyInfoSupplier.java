package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for watchVideoDutyInfo$delegate. Each o() call returns a new, distinct u.
 */
final class WatchVideoDutyInfoSupplier extends bpm implements boj {
    public static final WatchVideoDutyInfoSupplier INSTANCE = new WatchVideoDutyInfoSupplier();

    WatchVideoDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
