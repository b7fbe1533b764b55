/*
 * Receives either parsed attribution data or a failure signal that carries no detail.
 */
package com.weldeza.sports.ads;

import net.vallara.ads.adserver.model.AttributionInfo;

public interface AttributionCallback {
    void onAttributionSuccess(AttributionInfo attributionInfo);

    void onAttributionFailed();
}
