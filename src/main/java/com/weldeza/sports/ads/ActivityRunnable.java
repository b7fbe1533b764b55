/*
 * Removes from the controller's ad pool every ad whose load activity is the given activity, so ads
 * tied to a single screen leave the pool together.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

final class ActivityRunnable implements Runnable {
    final AdPlacementController controller;
    final Activity activity;

    ActivityRunnable(AdPlacementController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The list is created only once a match turns up, so a run that matches nothing allocates
        // nothing.
        List<BaseAd> expiredAds = null;
        for (BaseAd ad : controller.adPool) {
            if (activity == ad.getLoadActivity()) {
                if (expiredAds == null) {
                    expiredAds = new ArrayList<BaseAd>();
                }
                expiredAds.add(ad);
            }
        }
        // Removal happens after the scan because removeAd takes ads out of adPool, the list the
        // first loop is walking.
        if (expiredAds != null) {
            for (BaseAd expiredAd : expiredAds) {
                controller.removeAd(expiredAd);
            }
        }
    }
}
