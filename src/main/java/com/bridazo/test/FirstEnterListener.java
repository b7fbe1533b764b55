package com.bridazo.test;

import com.weldeza.sports.ads.DateUtils2;
import com.weldeza.sports.ads.PreferenceStore2;

final class FirstEnterListener implements DateUtils2.DayCounterListener {
    final PreferenceStore2 prefStore;

    FirstEnterListener(PreferenceStore2 preferenceStore2) {
        this.prefStore = preferenceStore2;
    }

    /**
     * Stores the resolved first-enter time under PREF_KEY_IS_FIRST_ENTER_TIME.
     */
    public final void onTimeResolved(long j) {
        this.prefStore.putLong("PREF_KEY_IS_FIRST_ENTER_TIME", j);
    }
}
