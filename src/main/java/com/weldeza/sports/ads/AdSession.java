package com.weldeza.sports.ads;

import android.content.Context;

import com.google.gson.Gson;

public final class AdSession {

    private Context context;

    private AdTracker tracker;

    /**
     * Json parser json <--> model object.
     */
    private Gson gson;

    public AdSession(Context context) {
        this.context = context.getApplicationContext();
        this.tracker = new AdTracker(this.context);
        this.gson = new Gson();
    }

    public interface SessionCallback {
    }
}
