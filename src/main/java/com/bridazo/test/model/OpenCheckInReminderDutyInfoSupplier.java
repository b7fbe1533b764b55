package com.bridazo.test.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.weldeza.sports.ads.ObservableData;

/**
 * Stateless factory for openCheckInReminderDutyInfo$delegate. Each o() call returns a new,
 * distinct ObservableData object.
 */
final class OpenCheckInReminderDutyInfoSupplier extends Lambda implements Function0 {
    public static final OpenCheckInReminderDutyInfoSupplier INSTANCE = new OpenCheckInReminderDutyInfoSupplier();

    OpenCheckInReminderDutyInfoSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ObservableData<>();
    }
}
