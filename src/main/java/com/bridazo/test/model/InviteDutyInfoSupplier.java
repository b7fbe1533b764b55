package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for inviteDutyInfo$delegate. Each invoke() call returns a new ObservableData.
 */
final class InviteDutyInfoSupplier extends Lambda implements Function0 {
    public static final InviteDutyInfoSupplier INSTANCE = new InviteDutyInfoSupplier();

    InviteDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
