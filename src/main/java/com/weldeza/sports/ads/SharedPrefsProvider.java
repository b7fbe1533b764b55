package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class SharedPrefsProvider {
    private static PreferenceStore2 prefs = PreferenceStore2.getInstanceNamed(HSApplication.getContext(), "data_analytics_inter_process");

    public static PreferenceStore2 getPrefs() {
        return prefs;
    }
}
