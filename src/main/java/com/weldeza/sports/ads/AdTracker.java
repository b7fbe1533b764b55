/*
 * Sends AdCaffe tracking URLs, each on its own background thread, and stores a URL in TrackStore
 * under its hash code when the send throws or gets a status of 400 or more. The steps without a
 * URL only write a debug line with the step name and the ad's format, or -1 when the ad is null.
 * The constructor has to run before any send, because it initializes TrackStore, which the failure
 * path then writes through.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Sends AdCaffe tracking URLs (clicks, redirects, rewards); an URL that fails to send is kept in
 * TrackStore for a later retry (AdCaffeManager sends those at its next start). The steps of an ad's
 * life (loaded, shown, played, landed...) that carry no URL are logged.
 */
public final class AdTracker {
    private final Context context;

    public AdTracker(Context context) {
        // The background threads keep this context after trackUrl returns, so the application
        // context is held rather than whichever context the caller passed.
        this.context = context.getApplicationContext();
        TrackStore.init(this.context);
    }

    /** Sends url off the main thread; redirect 1 follows the server's redirects. */
    public void trackUrl(final String url, final int redirect) {
        // A null or empty URL is dropped here and is never stored for retry.
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Only 1 follows redirects; with 0 or any other value a 302 comes back as the
                    // response itself.
                    connection.setInstanceFollowRedirects(redirect == 1);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status under 400 counts as sent, including an unfollowed 3xx, and
                    // returns before the store step; the finally block still disconnects.
                    if (connection.getResponseCode() < 400) {
                        return;
                    }
                } catch (Exception e) {
                    GoldenEyeLogger.debugTagged(Constants.logTag, "track failed " + url);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Reached on a status of 400 or more or after an exception. Keying by
                // url.hashCode() means a URL that fails twice overwrites its one entry instead of
                // adding a second.
                TrackStore.initEditor(context);
                TrackStore.editor.putString(String.valueOf(url.hashCode()), url).apply();
            }
        }, "AdTracker").start();
    }

    public void trackRedirect(String url, int redirect) {
        trackUrl(url, redirect);
    }

    public void trackClick(String url, int redirect) {
        trackUrl(url, redirect);
    }

    public void trackRewardTracer(List<String> urls) {
        for (String url : urls) {
            // Reward tracer URLs always follow redirects.
            trackUrl(url, 1);
        }
    }

    private void log(String step, Ad ad) {
        GoldenEyeLogger.debugTagged(Constants.logTag, step + " format " + (ad == null ? -1 : ad.adformat));
    }

    public void trackViewImpression(Ad ad) {
        log("impression", ad);
    }

    public void trackViewImpression(Ad ad, String placementId) {
        log("impression " + placementId, ad);
    }

    public void trackImpression(Ad ad, String placementId) {
        log("impression " + placementId, ad);
    }

    public void trackShow(Ad ad, String placementId) {
        log("show " + placementId, ad);
    }

    public void recordImpression(Ad ad) {
        log("impression", ad);
    }

    public void trackAdDisplayed(Ad ad) {
        log("displayed", ad);
    }

    public void trackPreload(Ad ad) {
        log("preload", ad);
    }

    public void trackLoad(Ad ad) {
        log("load", ad);
    }

    public void trackLoaded(Ad ad) {
        log("loaded", ad);
    }

    public void trackClick(Ad ad) {
        log("click", ad);
    }

    public void trackBreak(Ad ad) {
        log("break", ad);
    }

    public void trackBuyerWin(Ad ad) {
        log("buyer win", ad);
    }

    public void trackPlayEnd(Ad ad) {
        log("play end", ad);
    }

    public void trackVideoEnd(Ad ad) {
        log("video end", ad);
    }

    public void trackLanded(Ad ad) {
        log("landed", ad);
    }

    public void trackLandFailed(Ad ad) {
        log("land failed", ad);
    }

    public void trackDeepLink(Ad ad) {
        log("deep link", ad);
    }

    public void trackDeepLinkOpened(Ad ad) {
        log("deep link opened", ad);
    }

    /**
     * Logs the same label as trackDeepLinkOpened, so the two calls cannot be told apart in the
     * log.
     */
    public void trackDeepLinkSuccess(Ad ad) {
        log("deep link opened", ad);
    }

    public void trackDeepLinkFailed(Ad ad) {
        log("deep link failed", ad);
    }

    /**
     * Logs the same label as trackDeepLinkFailed.
     */
    public void trackDeepLinkFailure(Ad ad) {
        log("deep link failed", ad);
    }
}
