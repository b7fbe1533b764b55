// Stand-in for the Inneractive ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter;

public final class InneractiveAdCommon {
    public static void updateGdprConsentGranted(boolean granted) {
    }
}
