/*
 * Shows the backup interstitial on the activity when EnterAppActivity's delayed post runs; the
 * outcome then arrives through InterstitialAdListener.
 */
package com.bridazo.test;

import android.app.Activity;
import android.os.RemoteException;

import com.weldeza.sports.ads.InterstitialAdWrapper;

final class ShowInterstitialRunnable implements Runnable {

    final EnterAppActivity activity;
    final InterstitialAdWrapper interstitialAd;

    ShowInterstitialRunnable(EnterAppActivity enterAppActivity, InterstitialAdWrapper interstitialAdWrapper) {
        this.activity = enterAppActivity;
        this.interstitialAd = interstitialAdWrapper;
    }

    public final void run() {
        try {
            // Lets the RemoteException catch below compile.
            if (false) {
                throw (RemoteException) null;
            }
            this.interstitialAd.show((Activity) this.activity);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A RemoteException means nothing was shown, so the splash is left at once instead of
            // waiting for a close event.
            EnterAppActivity.jumpMainFromSplash(this.activity);
        }
    }
}
