package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for newsDutyInfo$delegate. Each o() call returns a new u.
 */
final class NewsDutyInfoSupplier extends bpm implements boj {
    public static final NewsDutyInfoSupplier INSTANCE = new NewsDutyInfoSupplier();

    NewsDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
