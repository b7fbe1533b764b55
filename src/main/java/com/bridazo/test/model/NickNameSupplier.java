package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for nickName$delegate. Each o() call returns a new u.
 */
final class NickNameSupplier extends bpm implements boj {
    public static final NickNameSupplier INSTANCE = new NickNameSupplier();

    NickNameSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
