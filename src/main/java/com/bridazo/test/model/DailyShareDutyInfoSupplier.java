package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for dailyShareDutyInfo$delegate. Each o() call returns a new, distinct u.
 */
final class DailyShareDutyInfoSupplier extends bpm implements boj {
    public static final DailyShareDutyInfoSupplier INSTANCE = new DailyShareDutyInfoSupplier();

    DailyShareDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
