/*
 * Holds the state that AttributionResultListener writes into: a preference store, a Gson parser, a
 * count of organic responses and the callback to notify. The default callback ignores both
 * outcomes until the public field is replaced.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.google.gson.Gson;

import net.vallara.ads.adserver.model.AttributionInfo;

public final class AttributionManager {
    
    /**
     * Counts 204 replies for this manager only, starting from 0 each time a manager is built.
     */
    public int organicRequestCount = 0;
    public PrefsStore storage;
    public AttributionCallback attributionListener;
    Gson gson = new Gson();
    public Context context;

    public AttributionManager(Context context) {
        this.context = context.getApplicationContext();
        this.storage = PrefsStore.getInstance();
        this.attributionListener = new AttributionCallback() {
            @Override
            public final void onAttributionSuccess(AttributionInfo attributionInfo) {
            }

            @Override
            public final void onAttributionFailed() {
            }
        };
    }


}
