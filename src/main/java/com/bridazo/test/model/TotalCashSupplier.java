package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for totalCash$delegate. Each o() call returns a new u.
 */
final class TotalCashSupplier extends bpm implements boj {
    public static final TotalCashSupplier INSTANCE = new TotalCashSupplier();

    TotalCashSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
