/*
 * Runs a splash-ad waterfall for one placement. It tries vendors from the ads list one at a time,
 * each in a fresh full-size FrameLayout inside the container, and moves to the next vendor on an
 * error. The StrategyLoader calls onResult, which runs on the main thread: it starts a timeout
 * timer, may switch to the second waterfall group, slots the requested bid ad into the list by
 * eCPM, and then calls loadAdAt(0). Load, click, close and error events go to the AdStateListener.
 * Once fail runs, the controller is destroyed and further attempts and error callbacks stop.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class AdWaterfallController implements StrategyLoader.ResultListener {

    public PlacementConfig config;
    public List<VendorConfig> ads;
    public StrategyLoader requestManager;
    /**
     * Timeout timer started in onResult. It is cancelled when a vendor loads an ad or when fail
     * runs.
     */
    public RepeatingTimer currentAd;
    AdStateListener listener;
    /**
     * Each vendor attempted, appended on its success or its error. The list is created in loadAdAt
     * before the first real attempt.
     */
    ArrayList<Messages.Sample> loadedVendors;
    public String adTitle;
    public String adDesc;
    /**
     * Group whose vendors fill ads: the first waterfall group, or the second when onResult
     * advances with a bid ad present.
     */
    public PlacementConfig.WaterfallItem fallbackGroup;
    Activity activity;
    ViewGroup container;
    private String chance;
    /**
     * Set only by fail. Once true, loadAdAt does nothing and the listener no longer gets load or
     * error callbacks.
     */
    private boolean destroyed;
    private BaseSplashAd loadingAd;

    public AdWaterfallController(Activity activity, String chance, ViewGroup container, PlacementConfig config, AdStateListener listener) {
        this.config = config;
        this.chance = chance;
        this.listener = listener;
        this.activity = activity;
        this.container = container;
        // Without a config no StrategyLoader is created or registered, and prepareAds leaves ads
        // empty.
        if (config != null) {
            requestManager = new StrategyLoader(this.activity, this.config);
            requestManager.listener = this;
        }
        this.prepareAds();
    }

   /**
    * Returns the first waterfall group, or null when the pool is null or its waterfall list is
    * null or empty.
    */
   private static PlacementConfig.WaterfallItem firstGroup(PlacementConfig.PoolConfig config) {
        if (config == null) return null;
        List<PlacementConfig.WaterfallItem> waterfall = config.waterfall;
        if (waterfall == null || waterfall.isEmpty()) {
            return null;
        } else {
            return waterfall.get(0);
        }
    }

    /**
     * Rebuilds ads from the first group's vendors. requestManager is read only when config is
     * non-null, matching the constructor, and ads ends up empty if there is no group.
     */
    final void prepareAds() {
        fallbackGroup = config == null ? null : firstGroup(requestManager.getWaterfallResult());
        ads = new ArrayList<>();
        if (fallbackGroup != null) {
            ads.addAll(fallbackGroup.vendors);
        }
    }

    /**
     * Tries vendors from index onward. Vendors that give no splash ad are skipped inside the loop.
     * The first ad that can be built is loaded, and the method returns, leaving the next step to
     * its callbacks. If no vendor remains, it reports the summary and fails with error 11.
     * Precondition: index is less than ads.size(), or ads.get throws.
     */
    final void loadAdAt(int index) {
        while (!destroyed) {
            VendorConfig vendor = ads.get(index);
            final BaseSplashAd ad = BaseSplashAd.createAcbSplashAd(vendor);
            if (ad == null) {
                if (++index < ads.size()) {
                    continue;
                }
                try {
                    AcbEventReporter.reportRequestSummary(config, requestManager.requestId, loadedVendors, requestManager.getStrategyId());
                    fail(AdErrorFactory.createErrorByCode(11));
                } catch (Exception e) {
                    e.printStackTrace();
                }
               return;
            } else {
                if (loadedVendors == null) loadedVendors = new ArrayList<>();

                ad.setAdChance(this.chance);
                ad.setWaterfallId(requestManager.requestId);
                // Captured so that the error callback knows which vendor comes next.
                final int attemptIndex = index;
                // Each attempt gets its own FrameLayout filling the container.
                final FrameLayout layout = new FrameLayout(container.getContext());
                container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ad.setAdTitle(adTitle);
                ad.setAdDesc(adDesc);
                ad.loadAd(activity, layout, new AdStateListener() {
                    @Override
                    public void onAdLoaded(BaseSplashAd sender) {
                        try {
                            loadedVendors.add(ad.getETLVendor());
                            // Cancelling the timer stops AdLoadFailTask from failing a waterfall
                            // that already has an ad.
                            if (currentAd != null) {
                                currentAd.cancel();
                                currentAd = null;
                            }
                            if (listener != null && !destroyed) {
                                listener.onAdLoaded(sender);
                            }
                            AcbEventReporter.reportRequestSummary(config, requestManager.requestId, loadedVendors, requestManager.getStrategyId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdError(ErrorResult error) {
                        try{
                            // Clears this attempt's layout, and anything else in the container,
                            // before the next vendor gets its own.
                            container.removeAllViews();
                            loadedVendors.add(ad.getETLVendor());
                            // Recursion moves one step down the list. After the last vendor, that
                            // vendor's own error goes to fail. Example: with three vendors, an
                            // error at attemptIndex 2 ends the waterfall.
                            if (attemptIndex + 1 < ads.size()) {
                                loadAdAt(attemptIndex + 1);
                            } else {
                                fail(error);
                                AcbEventReporter.reportRequestSummary(config, requestManager.requestId, loadedVendors,requestManager.getStrategyId());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(BaseSplashAd sender) {
                        if (listener != null) {
                            listener.onAdClicked(sender);
                        }
                    }

                    @Override
                    public void onAdClosed(BaseSplashAd sender) {
                        if (listener != null) {
                            listener.onAdClosed(sender);
                        }
                        // Drops the Activity reference once the ad is closed.
                        if (activity != null) {
                            activity = null;
                        }
                    }
                });
                loadingAd = ad;
                return;
            }
        }
    }

    /**
     * Ends the waterfall. It stops the timer and tells the listener, but only while not yet
     * destroyed. It cancels the StrategyLoader if it reports loaded, drops the Activity, and sets
     * destroyed, so later fail calls stay silent and pending callbacks cannot start new attempts.
     */
    public final void fail(ErrorResult error) {
        if (currentAd != null) {
            currentAd.cancel();
            currentAd = null;
        }
        if (listener != null && !destroyed) {
            listener.onAdError(error);
        }
        if (requestManager != null && requestManager.isLoaded()) {
            requestManager.cancel();
        }
        if (activity != null) {
            activity = null;
        }
        destroyed = true;
    }

    @Override
    public final void onResult(final boolean advance, final List<BaseAd> ignored) {
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // The waterfall has its group's load timeout (a splash group's is 20 s), after
                    // which it fails with error 4; a vendor that shows an ad, or fail, stops it.
                    int timeout = fallbackGroup == null ? -1 : fallbackGroup.getLoadTimeout();
                    // The timer starts only once per controller. With no group or a negative
                    // timeout, no timer runs.
                    if (currentAd == null && timeout >= 0) {
                        currentAd = new RepeatingTimer();
                        currentAd.start(new AdLoadFailTask(AdWaterfallController.this, requestManager.requestId, requestManager.getStrategyId()), timeout);
                    }
                    VendorConfig adRequest = requestManager.adRequest;
                    // With a cached strategy and strictMinShowTime, only the requested ad is
                    // tried. If there is no requested ad, the waterfall fails with error 20.
                    if (requestManager.cachedStrategy != null && config.strictMinShowTime) {
                        if (adRequest != null) {
                            ads.clear();
                            ads.add(adRequest);
                            loadAdAt(0);
                        } else {
                            fail(AdErrorFactory.createErrorByCode(20));
                        }
                        return;
                    }

                    List<PlacementConfig.WaterfallItem> waterfall = requestManager.getWaterfallResult().waterfall;
                    // The bid ad is merged only when there are at least two groups and a requested
                    // ad exists.
                    if (waterfall.size() > 1 && adRequest != null) {
                        if (advance) {
                            fallbackGroup = waterfall.get(1);
                            if (fallbackGroup != null) {
                                ads.clear();
                                ads.addAll(fallbackGroup.vendors);
                            }
                        }
                        // place the requested ad after the last vendor whose eCPM reaches its scaled price
                        float adECPM = adRequest.ecpm * AdWaterfallController.this.config.bidPriceMultiplier;
                        int insertIndex = -1;
                        boolean allInvalid = true;
                        // insertIndex ends at the last position whose eCPM is at least the scaled
                        // bid, or -1 if none is. allInvalid stays true only when every eCPM is
                        // negative or the list is empty, and then the bid is appended.
                        for (int i = 0; i < ads.size(); i++) {
                            float currentECPM = ads.get(i).ecpm;
                            if (currentECPM >= 0) {
                                allInvalid = false;
                            }
                            if (currentECPM >= adECPM) {
                                insertIndex = i;
                            }
                        }
                        if (allInvalid) {
                            ads.add(adRequest);
                        } else {
                            // If the next vendor's eCPM is exactly -1, the bid goes after that
                            // vendor instead. Example: eCPMs [5, 3, -1, 1] and a bid of 2 with
                            // multiplier 1.5 give 3. insertIndex becomes 1, then 2 because the
                            // next eCPM is -1, so the ad lands at index 3, before the vendor with
                            // 1.
                            if (insertIndex < ads.size() - 1 && -1.0f == ads.get(insertIndex + 1).ecpm) {
                                insertIndex++;
                            }
                            ads.add(insertIndex + 1, adRequest);
                        }
                        loadAdAt(0);
                    } else {
                        // Without a bid ad, or with only one group, advance only rebuilds the list
                        // from the first group.
                        if (advance) {
                            prepareAds();
                        }
                        loadAdAt(0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
