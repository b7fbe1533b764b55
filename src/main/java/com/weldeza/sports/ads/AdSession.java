/*
 * Holds an application context, an AdTracker built from it and a Gson instance, and declares the
 * callbacks for an ad request. SessionCallback's empty default methods let a listener override
 * only the outcome it cares about.
 */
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
        // The application context is kept instead of the given one, so the tracker does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        this.tracker = new AdTracker(this.context);
        this.gson = new Gson();
    }

    /** Hears how a request for an ad ended. */
    public interface SessionCallback {
        default void onSuccess(com.ad.adcaffe.Model.Ad ad) {
        }

        default void onFailed(Exception e) {
        }
    }

    /**
     * LoadListener and FetchServerBidListener add no methods of their own; they only name the
     * SessionCallback contract for two kinds of request.
     */
    public interface LoadListener extends SessionCallback {
    }

    public interface FetchServerBidListener extends SessionCallback {
    }
}
