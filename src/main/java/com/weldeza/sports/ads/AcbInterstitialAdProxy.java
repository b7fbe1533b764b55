/*
 * Holds the app-side state for one remote interstitial: the IAcbInterstitialAd binder, a Handler
 * on the main looper, the callback, and the isDestroyed flag that AcbInterstitialAdProxyListener
 * checks before each delivery.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class AcbInterstitialAdProxy {
    public final IAcbInterstitialAd remoteAd;
    final Handler mainHandler;
    public InterstitialAd.InterstitialCallback listener;
    public boolean isDestroyed;
    public boolean isLoaded;

    public AcbInterstitialAdProxy(IAcbInterstitialAd remoteAd) {
        this.remoteAd = remoteAd;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final String getAdId() throws RemoteException {
        return remoteAd.getAdId();
    }
}
