package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for inviteDutyInfo$delegate. Each o() call returns a new u.
 */
final class InviteDutyInfoSupplier extends bpm implements boj {
    public static final InviteDutyInfoSupplier INSTANCE = new InviteDutyInfoSupplier();

    InviteDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
