package com.weldeza.sports.ads;

/**
 * Adds one to the close count in the shared box, stores that count and the current time, then
 * finishes the activity.
 */
public final class RecordCloseRunnable implements Runnable {
    final ResultInterstitialAdController controller;
    final Refs.IntBox count;
    public RecordCloseRunnable(ResultInterstitialAdController resultInterstitialAdController,Refs.IntBox ref){
        this.controller = resultInterstitialAdController;
        this.count = ref;
    }
    @Override
    public final void run() {
        PreferenceStore2 prefs = ResultInterstitialAdController.getPrefs(controller);
        String todayCloseCountKey = ResultInterstitialAdController.getTodayCloseCountKey();
        // The box is updated in place, so the caller sees the same count that is written to
        // preferences.
        ++count.value;
        prefs.putInt(todayCloseCountKey, count.value);
        ResultInterstitialAdController.getPrefs(controller).persistLong(ResultInterstitialAdController.getLastCloseTimeKey(), System.currentTimeMillis());
        ResultInterstitialAdController.getActivity(controller).finish();
    }
}
