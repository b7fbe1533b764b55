package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for openCheckInReminderDutyInfo$delegate. Each o() call returns a new,
 * distinct u object.
 */
final class OpenCheckInReminderDutyInfoSupplier extends bpm implements boj {
    public static final OpenCheckInReminderDutyInfoSupplier INSTANCE = new OpenCheckInReminderDutyInfoSupplier();

    OpenCheckInReminderDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
