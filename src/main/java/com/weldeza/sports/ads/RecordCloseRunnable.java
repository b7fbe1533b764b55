/*
 * Records one result-close event. It increments a shared counter, stores the counter and the
 * current time in the controller's preferences under the close keys, then finishes the
 * controller's activity.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Ref;

public final class RecordCloseRunnable implements Runnable {
    final ResultInterstitialAdController controller;
    final Ref.IntRef count;
    public RecordCloseRunnable(ResultInterstitialAdController resultInterstitialAdController,Ref.IntRef ref){
        this.controller = resultInterstitialAdController;
        this.count = ref;
    }
    @Override
    public final void run() {
        BasePreferences prefs = ResultInterstitialAdController.getPrefs(controller);
        String todayCloseCountKey = ResultInterstitialAdController.getTodayCloseCountKey();
        // The IntRef is shared with its creator, so the new value is both persisted and visible to
        // the caller. For example, 2 becomes 3, and 3 is stored.
        ++count.element;
        prefs.putInt(todayCloseCountKey, count.element);
        ResultInterstitialAdController.getPrefs(controller).putLong(ResultInterstitialAdController.getLastCloseTimeKey(), System.currentTimeMillis());
        ResultInterstitialAdController.getActivity(controller).finish();
    }
}
