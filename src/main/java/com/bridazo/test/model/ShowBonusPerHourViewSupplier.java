package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for showBonusPerHourView$delegate. Each o() call returns a new, distinct u.
 */
final class ShowBonusPerHourViewSupplier extends bpm implements boj {
    public static final ShowBonusPerHourViewSupplier INSTANCE = new ShowBonusPerHourViewSupplier();

    ShowBonusPerHourViewSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
