/*
 * Wraps the ad SDK's AdCaffeNativeAd in a bid-then-load adapter. onBidStarted resets loadStarted,
 * builds a native ad and requests a bid. bidListener passes the ad's price to onBidFinished.
 * doLoad preloads that ad, and adListener wraps the loaded ad in an AdcaffepandaNativeAd priced
 * with the bid before passing it to onLoadFinished. The nativeAd and loadStarted fields link these
 * steps. An unloaded bid gets a loss report and is dropped when its expiry delay passes or release
 * runs.
 */
package net.vallara.ads.adadapter.AdcaffepandaNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd;
import com.ad.adcaffe.adview.native_ad.NativeAdAdapter;
import com.ad.adcaffe.adview.native_ad.NativeAdManager;
import com.weldeza.sports.ads.AdCaffeInitializer;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.AdcaffepandaNativeAd;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.VendorConfig;

import java.util.ArrayList;

import com.weldeza.sports.ads.AdAdapter;

public class AdcaffepandaNativeAdapter extends AdAdapter {
    /**
     * Created per bid in onBidStarted. It is set to null when an unloaded bid expires or on
     * release, and doLoad fails with error 1 while it is null.
     */
    private AdCaffeNativeAd nativeAd;

    /**
     * Reset to false by each new bid and set to true by doLoad's posted task; a true value stops
     * the expiry and release loss reports.
     */
    private boolean loadStarted = false;
    private double price;

    private BidRequestListener bidListener = new BidRequestListener() {

        @Override
        public final void onFail(final Exception e) {
            // A failed bid goes to failBid as error 90 with the exception message.
            AdcaffepandaNativeAdapter.this.failBid(AdErrorFactory.createError(90, e.getMessage()));
        }

        @Override
        public final void onResponse(final AdCaffeAd ad) {

            ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    nativeAd = (AdCaffeNativeAd) ad;
                    // The ad's own price is reported as the bid result.
                    onBidFinished(nativeAd.getPrice());
                    // Report a loss and drop the ad if the bid expires without being loaded
                    ThreadHub.SingletonHolder.getInstance().mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The identity check ties each expiry task to its own response. If a
                            // later bid has replaced nativeAd, this task does nothing. With the
                            // default 1,800,000 ms delay, an unloaded response is dropped after
                            // thirty minutes.
                            if (nativeAd != null && nativeAd == ad && !loadStarted) {
                                // A known winner's first id and eCPM go with the loss; otherwise
                                // an empty id and zero eCPM are sent.
                                if (winningConfig != null) {
                                    GoldenEyeLogger.infoTagged(TAG, "placement name = " + winningConfig.adapterConfig.name + " placement id  = " + winningConfig.ids[0] + " ecpm = " + winningConfig.ecpm);
                                    nativeAd.notifyLoss(config.placement, winningConfig.ids[0], winningConfig.ecpm, "");
                                } else {
                                    nativeAd.notifyLoss(config.placement, "", 0, "");
                                }
                                // Only the field is cleared, so a later doLoad fails with error 1
                                // until a new bid.
                                nativeAd = null;
                            }
                        }
                    }, AdConfigManager.getIntConfig(30 * 60 * 1000, new String[]{"adAdapter", "adcaffenative", "bidresponseexpiretime"}));
                }
            });
        }
    };

    public AdcaffepandaNativeAdapter(Context appContext, VendorConfig config) {
        super(appContext, config);
    }

    private static final String TAG = "AdcaffepandaNativeAdapter";

    public static boolean initSDK(Context appContext) {
        // Returns false only below API 15, ICE_CREAM_SANDWICH_MR1. The appContext is not read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            GoldenEyeLogger.infoTagged(TAG, "create Ad, Adcaffe, SDK_INT < ICE_CREAM_SANDWICH_MR1, Return false!");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        // The runnable is run through AdCaffeInitializer on the main handler; the application
        // argument is not read.
        AdCaffeInitializer.initAndRun(runnable, ThreadHub.SingletonHolder.getInstance().mainHandler);
    }

    @Override
    public final boolean canLoad() {
        return AdCaffeInitializer.isInitialized();
    }

    @Override
    public final void initAdapter() {
        // Fixed adapter times for this vendor: 30 * 60 = 1800, 100 and 5.
        config.setAdapterTimes(30 * 60, 100, 5);
    }

    @Override
    public final void onBidStarted() {
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Each bid builds a new ad and replaces any earlier one. config.ids must
                // hold at least one id here.
                loadStarted = false;
                nativeAd = new AdCaffeNativeAd(appContext);
                // The four sizes are passed to the SDK's NativeAdAdapter as given.
                nativeAd.setAdapter(new NativeAdAdapter(50, 50, 380, 200));
                nativeAd.requestBid(config.ids[0], bidListener);
            }
        });
    }

    @Override
    public final void doLoad() {
        // Checks run in order: an ad exists, a placement id exists, then AdLoadChecker allows the
        // load. Each failed check returns with its own error.
        if (nativeAd == null) {
            GoldenEyeLogger.fatal("Adcaffepanda native adapter should bid before loading");
            onLoadFailed(AdErrorFactory.createError(1, "Adcaffepanda native adapter should bid before loading"));
            return;
        }

        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Adcaffe Interstitial Adapter doLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }

        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Set before preload so that neither the pending expiry task nor release drops
                    // this ad.
                    loadStarted = true;
                    notifyStart();
                    // Price is read here and used later by onAdLoaded.
                    price = nativeAd.getPrice();
                    nativeAd.setListener(adListener);
                    nativeAd.preload();
                } catch (Throwable e) {
                    // Any throw becomes error 9, with the stack trace in the message.
                    onLoadFailed(AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });
    }


    @Override
    public final void release() {
        // The base release runs at once; the loss report is posted and runs later.
        super.release();

        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reports a loss for an unloaded bid, then clears the field without releasing the
                // SDK object.
                if (nativeAd != null && !loadStarted) {
                    if (winningConfig != null) {
                        GoldenEyeLogger.infoTagged(TAG, "placement name = " + winningConfig.adapterConfig.name + " placement id  = " + winningConfig.ids[0] + " ecpm = " + winningConfig.ecpm);
                        nativeAd.notifyLoss(config.placement, winningConfig.ids[0], winningConfig.ecpm, "");
                    } else {
                        nativeAd.notifyLoss(config.placement, "", 0, "");
                    }
                    nativeAd = null;
                }
            }
        });
    }

    private NativeAdManager.NativeAdListener adListener = new NativeAdManager.NativeAdListener() {
        @Override
        public void onAdLoaded(final AdCaffeNativeAd ad) {

            ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (GoldenEyeLogger.isDebuggable()) {
                        GoldenEyeLogger.infoTagged(TAG, "onAdLoaded(), ad = " + ad);
                    }

                    // A null ad is reported as error 20 instead of a success.
                    if (ad == null) {
                        GoldenEyeLogger.infoTagged(TAG, "onAdLoaded(), Load Success, But The ad is Null, Return!");
                        onLoadFailed(AdErrorFactory.createErrorByCode(20));
                        return;
                    }

                    GoldenEyeLogger.infoTagged(TAG, "onAdLoaded(), Load Success, Facebook!");
                    // The bid price becomes both eCPM and real-time price, and the ad is delivered
                    // as a one-item list.
                    AdcaffepandaNativeAd loadedAd = new AdcaffepandaNativeAd(config, ad);
                    loadedAd.setEcpm((float) price);
                    loadedAd.setRealtimeBiddingPrice((float)price);
                    GoldenEyeLogger.debug("Single:[RealtimeBiddingPrice]=" + price);
                    ArrayList adapterAdContentList = new ArrayList<>();
                    adapterAdContentList.add(loadedAd);

                    onLoadFinished(adapterAdContentList);
                }
            });
        }

        @Override
        public void onFail(Exception e) {
            GoldenEyeLogger.infoTagged(TAG, "onLoadFailed");
            // Only the exception message is passed on. onNoAdAvailable below reports its own failure.
            onLoadFailed(AdErrorFactory.createInternalError("Facebook Interstitial", e.getMessage()));
        }

        @Override
        public void onNoAdAvailable() {
            // A missing ad is reported as a load failure with a fixed message.
            onLoadFailed(AdErrorFactory.createInternalError("Facebook Interstitial", "No ad available"));
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onAdClick() {

        }
    };
}
