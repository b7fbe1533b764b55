package com.bridazo.test;

import com.weldeza.sports.ads.DateUtils;
import com.weldeza.sports.ads.BasePreferences;

final class FirstEnterListener implements DateUtils.DayCounterListener {
    final BasePreferences prefStore;

    FirstEnterListener(BasePreferences preferenceStore2) {
        this.prefStore = preferenceStore2;
    }

    /**
     * Stores the resolved first-enter time under PREF_KEY_IS_FIRST_ENTER_TIME.
     */
    public final void onDay(long j) {
        this.prefStore.putLong("PREF_KEY_IS_FIRST_ENTER_TIME", j);
    }
}
