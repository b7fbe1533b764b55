/*
 * Records one result-show event. It sets the controller's closed flag, increments a shared
 * counter, and stores the counter and the current time under the show keys. Unlike the close
 * variant, it leaves the activity open.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Ref;

public final class RecordShowRunnable implements Runnable {
    final ResultInterstitialAdController controller;
    final Ref.IntRef count;
    public RecordShowRunnable(ResultInterstitialAdController resultInterstitialAdController,Ref.IntRef ref){
        this.controller = resultInterstitialAdController;
        this.count = ref;
    }
    @Override
    public final void run() {
        ResultInterstitialAdController.markClosed(controller);
        BasePreferences prefs = ResultInterstitialAdController.getPrefs(controller);
        String todayShowCountKey = ResultInterstitialAdController.getTodayShowCountKey();
        // Incremented before storing, so the stored count includes this run. For example, starting
        // from 0, the value 1 is written and kept in the shared IntRef.
        ++count.element;
        prefs.putInt(todayShowCountKey, count.element);
        ResultInterstitialAdController.getPrefs(controller).putLong(ResultInterstitialAdController.getLastShowTimeKey(), System.currentTimeMillis());
    }
}
