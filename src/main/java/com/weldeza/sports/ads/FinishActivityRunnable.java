/*
 * Finishes the activity held by the given ResultInterstitialAdController whenever it is run, so
 * that step can be passed as a Runnable.
 */
package com.weldeza.sports.ads;

public final class FinishActivityRunnable implements Runnable {
    final ResultInterstitialAdController controller;
    public FinishActivityRunnable(ResultInterstitialAdController resultInterstitialAdController){
        this.controller = resultInterstitialAdController;
    }
    @Override
    public final void run() {
     ResultInterstitialAdController.getActivity(controller).finish();
    }
}
