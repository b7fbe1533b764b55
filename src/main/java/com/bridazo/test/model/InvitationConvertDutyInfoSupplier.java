package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for invitationConvertDutyInfo$delegate. Each o() call returns a new, distinct
 * ObservableData.
 */
final class InvitationConvertDutyInfoSupplier extends Lambda implements Function0 {
    public static final InvitationConvertDutyInfoSupplier INSTANCE = new InvitationConvertDutyInfoSupplier();

    InvitationConvertDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
