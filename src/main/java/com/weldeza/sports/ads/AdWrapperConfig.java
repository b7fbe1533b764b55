package com.weldeza.sports.ads;

import android.content.Context;

/**
 * What an AdWrapper loads: the resource URL (placementId) and its type.
 */
public final class AdWrapperConfig {
    final Context context;
    final String placementId;
    final String adType;

    public AdWrapperConfig(Context context, String placementId, String adType) {
        this.context = context;
        this.placementId = placementId;
        this.adType = adType;
    }
}
