package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for invitationConvertDutyInfo$delegate. Each o() call returns a new, distinct
 * u.
 */
final class InvitationConvertDutyInfoSupplier extends bpm implements boj {
    public static final InvitationConvertDutyInfoSupplier INSTANCE = new InvitationConvertDutyInfoSupplier();

    InvitationConvertDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
