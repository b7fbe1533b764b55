// Stand-in for the Inmobi ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter;

public final class InmobiAdCommon {
    public static void updateGdprConsentGranted(boolean granted) {
    }
}
