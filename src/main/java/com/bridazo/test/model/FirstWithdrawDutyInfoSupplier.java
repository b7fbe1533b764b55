package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for firstWithdrawDutyInfo$delegate. Each o() call returns a new, distinct u.
 */
final class FirstWithdrawDutyInfoSupplier extends bpm implements boj {
    public static final FirstWithdrawDutyInfoSupplier INSTANCE = new FirstWithdrawDutyInfoSupplier();

    FirstWithdrawDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
