package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for inviteCode$delegate. Each o() call returns a new u.
 */
final class InviteCodeSupplier extends bpm implements boj {
    public static final InviteCodeSupplier INSTANCE = new InviteCodeSupplier();

    InviteCodeSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
