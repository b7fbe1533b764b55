/*
 * Day-counter callback that stores the received long under PREF_KEY_IS_FIRST_ENTER_TIME in the
 * store EnterAppActivity passes in.
 */
package com.bridazo.test;

import com.weldeza.sports.ads.DateUtils;
import com.weldeza.sports.ads.BasePreferences;

final class FirstEnterListener implements DateUtils.DayCounterListener {
    final BasePreferences prefStore;

    FirstEnterListener(BasePreferences prefStore) {
        this.prefStore = prefStore;
    }

    public final void onDay(long j) {
        this.prefStore.putLong("PREF_KEY_IS_FIRST_ENTER_TIME", j);
    }
}
