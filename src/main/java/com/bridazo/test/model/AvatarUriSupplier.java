package com.bridazo.test.model;

import com.weldeza.sports.ads.boj;
import com.weldeza.sports.ads.bpm;
import com.weldeza.sports.ads.u;

/**
 * Stateless factory for avatarUri$delegate. Each o() call returns a new u.
 */
final class AvatarUriSupplier extends bpm implements boj {
    public static final AvatarUriSupplier INSTANCE = new AvatarUriSupplier();

    AvatarUriSupplier() {
        super(0);
    }

    @Override
    public final Object o() {
        return new u<>();
    }
}
