// Stand-in for the Unity ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter;

public final class UnityAdCommon {
    public static void updateGdprConsentGranted(boolean granted) {
    }
}
