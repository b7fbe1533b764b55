package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for newUserDutyInfo$delegate. Each o() call returns a new u.
 */
final class NewUserDutyInfoSupplier extends bpm implements boj {
    public static final NewUserDutyInfoSupplier INSTANCE = new NewUserDutyInfoSupplier();

    NewUserDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
