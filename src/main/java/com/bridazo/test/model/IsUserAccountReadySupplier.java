package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for isUserAccountReady$delegate. Each o() call returns a new, distinct u.
 */
final class IsUserAccountReadySupplier extends bpm implements boj {
    public static final IsUserAccountReadySupplier INSTANCE = new IsUserAccountReadySupplier();

    IsUserAccountReadySupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
