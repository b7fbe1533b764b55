package com.bridazo.test;

import com.weldeza.sports.ads.DateUtils;
import com.weldeza.sports.ads.PreferenceStore3;

final class FirstEnterListener implements DateUtils.DayCounterListener {
    final PreferenceStore3 prefStore;

    FirstEnterListener(PreferenceStore3 preferenceStore2) {
        this.prefStore = preferenceStore2;
    }

    /**
     * Stores the resolved first-enter time under PREF_KEY_IS_FIRST_ENTER_TIME.
     */
    public final void onDay(long j) {
        this.prefStore.putLong("PREF_KEY_IS_FIRST_ENTER_TIME", j);
    }
}
