package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for isBonusEnable$delegate. Each o() call returns a new u.
 */
final class IsBonusEnableSupplier extends bpm implements boj {
    public static final IsBonusEnableSupplier INSTANCE = new IsBonusEnableSupplier();

    IsBonusEnableSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
