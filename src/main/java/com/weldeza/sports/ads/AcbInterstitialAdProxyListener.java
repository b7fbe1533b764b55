/*
 * Receives binder callbacks from the ad side and relays them to the proxy's InterstitialCallback
 * on the main thread. Each of the four methods builds a Runnable, runs it at once when the caller
 * is already on the main looper and otherwise posts it through the proxy's mainHandler, then logs
 * which path was taken. The Runnable checks listener and isDestroyed when it runs, not when the
 * call arrives, so a posted event is dropped if the proxy is destroyed or its listener cleared in
 * the meantime.
 */
package com.weldeza.sports.ads;

import android.os.Looper;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

public final class AcbInterstitialAdProxyListener extends IAcbInterstitialAdListener.Stub {
    /**
     * Shared with the code that creates this listener; its listener, isDestroyed and mainHandler
     * are read on every event.
     */
    final AcbInterstitialAdProxy proxy;

    public AcbInterstitialAdProxyListener(AcbInterstitialAdProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onAdLoaded() {
        Runnable runOnMainThread = new Runnable() {
            @Override
            public final void run() {
                if (proxy.listener != null && !proxy.isDestroyed) {
                    proxy.listener.onShown();
                }
            }
        };
        // Run directly on the main thread, otherwise post to it
        String path;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnMainThread.run();
            path = "runOnMainThread";
        } else {
            proxy.mainHandler.post(runOnMainThread);
            path = "postOnMainThread";
        }
        // Logs under one tag whether the event ran inline or was queued; when it was posted, this
        // log can appear before the callback runs.
        Logger.d("AcbInterstitialAdProxy_DevLog", path);
    }

    @Override
    public final void onAdDisplayFailed(ParcelableAcbError error) {
        Runnable runOnMainThread = new Runnable() {
            @Override
            public final void run() {
                if (proxy.listener != null && !proxy.isDestroyed) {
                    // A display failure reaches the callback as an ErrorResult with code 0 and a
                    // fixed message; the incoming error object is not passed on.
                    proxy.listener.onFailed(new ErrorResult(0, "AcbInterstitialAdProxy onAdDisplayFailed because of libAcbAds"));
                }
            }
        };
        String path;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnMainThread.run();
            path = "runOnMainThread";
        } else {
            proxy.mainHandler.post(runOnMainThread);
            path = "postOnMainThread";
        }
        Logger.d("AcbInterstitialAdProxy_DevLog", path);
    }

    @Override
    public final void onAdClicked() {
        Runnable runOnMainThread = new Runnable() {
            @Override
            public final void run() {
                if (proxy.listener != null && !proxy.isDestroyed) {
                    proxy.listener.onClicked();
                }
            }
        };
        String path;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnMainThread.run();
            path = "runOnMainThread";
        } else {
            proxy.mainHandler.post(runOnMainThread);
            path = "postOnMainThread";
        }
        Logger.d("AcbInterstitialAdProxy_DevLog", path);
    }

    @Override
    public final void onAdClosed() {
        Runnable runOnMainThread = new Runnable() {
            @Override
            public final void run() {
                if (proxy.listener != null && !proxy.isDestroyed) {
                    proxy.listener.onClosed();
                }
            }
        };
        String path;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runOnMainThread.run();
            path = "runOnMainThread";
        } else {
            proxy.mainHandler.post(runOnMainThread);
            path = "postOnMainThread";
        }
        Logger.d("AcbInterstitialAdProxy_DevLog", path);
    }
}
