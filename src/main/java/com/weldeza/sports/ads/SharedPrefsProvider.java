package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class SharedPrefsProvider {
    private static PreferenceStore3 prefs = PreferenceStore3.getNamedInstance(HSApplication.getContext(), "data_analytics_inter_process");

    public static PreferenceStore3 getPrefs() {
        return prefs;
    }
}
