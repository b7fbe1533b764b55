// Stand-in for the Applovin ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter;

public final class ApplovinAdCommon {
    public static void updateGdprConsentGranted(boolean granted) {
    }
}
