package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for cashOutHistory$delegate. Each o() call returns a new u.
 */
final class CashOutHistorySupplier extends bpm implements boj {
    public static final CashOutHistorySupplier INSTANCE = new CashOutHistorySupplier();

    CashOutHistorySupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
