package com.weldeza.sports.ads;

import android.content.Context;

/**
 * Sends AdCaffe tracking URLs (impression, click); an URL that fails to send is kept in
 * TrackStore for a later retry.
 */
public final class AdTracker {
    private final Context context;

    public AdTracker(Context context) {
        this.context = context.getApplicationContext();
        TrackStore.init(this.context);
    }
}
