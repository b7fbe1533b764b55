package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for totalAndThisRewardCoins$delegate. Each o() call returns a new, distinct u.
 */
final class TotalAndThisRewardCoinsSupplier extends bpm implements boj {
    public static final TotalAndThisRewardCoinsSupplier INSTANCE = new TotalAndThisRewardCoinsSupplier();

    TotalAndThisRewardCoinsSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
