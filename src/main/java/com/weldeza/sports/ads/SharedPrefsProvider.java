/*
 * Holds one preferences store, created from the application context when the class loads and
 * shared by every analytics class here.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class SharedPrefsProvider {
    private static BasePreferences prefs = BasePreferences.getNamedInstance(HSApplication.getContext(), "data_analytics_inter_process");

    public static BasePreferences getPrefs() {
        return prefs;
    }
}
