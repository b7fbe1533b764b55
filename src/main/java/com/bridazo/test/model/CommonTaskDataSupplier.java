package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for commonTaskData$delegate. Each o() call returns a new u.
 */
final class CommonTaskDataSupplier extends bpm implements boj {
    public static final CommonTaskDataSupplier INSTANCE = new CommonTaskDataSupplier();

    CommonTaskDataSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
