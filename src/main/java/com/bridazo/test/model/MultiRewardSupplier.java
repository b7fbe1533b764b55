package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for multiReward$delegate. Each o() call returns a new u.
 */
final class MultiRewardSupplier extends bpm implements boj {
    public static final MultiRewardSupplier INSTANCE = new MultiRewardSupplier();

    MultiRewardSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
