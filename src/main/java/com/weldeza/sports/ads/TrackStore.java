package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AdCaffe tracking URLs that could not be sent yet, kept until a later send succeeds.
 */
public final class TrackStore {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    private TrackStore() {
    }

    public static void init(Context context) {
        initEditor(context);
    }

    public static void initEditor(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("adcaffe_track_store", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }
}
