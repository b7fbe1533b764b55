// Stand-in for the Mytarget ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter;

public final class MytargetAdCommon {
    public static void updateGdprConsentGranted(boolean granted) {
    }
}
