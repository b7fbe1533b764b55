/*
 * Wraps the ad SDK's InterstitialView in a bid-then-load adapter. onBidStarted builds a view and
 * requests a bid. bidListener passes the view's price to onBidFinished. doLoad preloads that same
 * view, and adListener wraps the loaded view in an InterstitialAdAdapter priced with the bid
 * before handing it to onLoadFinished. The shared interstitialView and loadStarted fields tie
 * these steps together. If loading has not started when the expiry delay passes or release runs, a
 * loss is reported and the view is released.
 */
package net.vallara.ads.adadapter.AdcaffepandaInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.interstitial.InterstitialView;
import com.weldeza.sports.ads.AdCaffeInitializer;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.InterstitialAdAdapter;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.VendorConfig;

import java.util.ArrayList;

import com.weldeza.sports.ads.AdAdapter;

public class AdcaffepandaInterstitialAdapter extends AdAdapter {
    /**
     * Created by onBidStarted and replaced by the bid response. It is set to null when an unloaded
     * bid expires, and doLoad fails with error 1 while it is null.
     */
    private InterstitialView interstitialView;

    /**
     * Set to true when doLoad's posted task runs. After that, the expiry task and release leave
     * the view alone and report no loss.
     */
    private boolean loadStarted = false;
    /**
     * Bid price captured when loading starts, used later as both the eCPM and the real-time
     * bidding price of the loaded ad.
     */
    private double price;

    private BidRequestListener bidListener = new BidRequestListener() {

        @Override
        public final void onFail(final Exception e) {
            // A failed bid goes to failBid as error 90, carrying only the exception message.
            AdcaffepandaInterstitialAdapter.this.failBid(AdErrorFactory.createError(90, e.getMessage()));
        }

        @Override
        public final void onResponse(final AdCaffeAd ad) {

            // The response is handled on placementHandler, while the expiry check is posted to
            // mainHandler, where doLoad and release also work on the view.
            ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
                @Override
                public final void run() {
                    interstitialView = (InterstitialView) ad;
                    // The view's own price is the bid result reported upward.
                    onBidFinished(interstitialView.getPrice());
                    // Report a loss and release the ad if the bid expires without being loaded
                    ThreadHub.SingletonHolder.getInstance().mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A view whose loading has begun is kept. With the default delay of 30
                            // * 60 * 1000 = 1,800,000 ms (thirty minutes), an unloaded response is
                            // dropped at that point.
                            if (interstitialView != null && !loadStarted) {
                                // A known winner's first id and eCPM go with the loss; otherwise
                                // an empty id and zero eCPM are sent.
                                if (winningConfig != null) {
                                    GoldenEyeLogger.infoTagged(TAG, "placement name = " + winningConfig.adapterConfig.name + " placement id  = " + winningConfig.ids[0] + " ecpm = " + winningConfig.ecpm);
                                    interstitialView.notifyLoss(config.placement, winningConfig.ids[0], winningConfig.ecpm, "");
                                } else {
                                    interstitialView.notifyLoss(config.placement, "", 0, "");
                                }

                                interstitialView.release();
                                // Clearing the field makes a later doLoad fail with error 1 until
                                // a new bid creates a view.
                                interstitialView = null;
                            }
                        }
                    }, AdConfigManager.getIntConfig(30 * 60 * 1000, new String[]{"adAdapter", "adcaffeinterstitial", "bidresponseexpiretime"}));
                }
            });
        }
    };

    public AdcaffepandaInterstitialAdapter(Context appContext, VendorConfig config) {
        super(appContext, config);
    }

    private static final String TAG = "AdcaffepandaInterstitialAdapter";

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
        // Loading is allowed only once AdCaffeInitializer reports the SDK initialized.
        return AdCaffeInitializer.isInitialized();
    }

    @Override
    public final void initAdapter() {
        // Fixed adapter times for this vendor, in the order setAdapterTimes takes them: 30 * 60 =
        // 1800, 100 and 5.
        config.setAdapterTimes(30 * 60, 100, 5);
    }

    @Override
    public final void onBidStarted() {
        // Posted to the main handler so the view is built in order with doLoad and release, which
        // post to the same handler.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Each bid builds a new view and replaces any earlier one. config.ids must
                // hold at least one id here.
                interstitialView = new InterstitialView(appContext);
                interstitialView.requestBid(config.ids[0], bidListener);
            }
        });
    }

    @Override
    public final void doLoad() {
        // Checks run in order: a view exists, a placement id exists, then AdLoadChecker allows the
        // load. Each failed check reports its own error code and returns before anything is
        // posted.
        if (interstitialView == null) {
            GoldenEyeLogger.fatal("Adcaffepanda interstitial adapter should bid before loading");
            onLoadFailed(AdErrorFactory.createError(1, "Adcaffepanda interstitial adapter should bid before loading"));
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
                    // Set first, so a pending expiry task or a release keeps the view once loading
                    // has begun.
                    loadStarted = true;
                    notifyStart();
                    // The price is read before preload and used by onLoaded afterwards.
                    price = interstitialView.getPrice();
                    interstitialView.setInterstitialAdListener(adListener);
                    interstitialView.preload();
                } catch (Throwable e) {
                    // Any throw from the SDK calls becomes error 9, with the full stack trace in
                    // its message.
                    onLoadFailed(AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });
    }


    @Override
    public final void release() {
        // The base release runs at once, while the loss report below is posted and runs later on
        // the main handler.
        super.release();

        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same loss report as the expiry task, followed by releasing the view.
                if (interstitialView != null && !loadStarted) {
                    if (winningConfig != null) {
                        GoldenEyeLogger.infoTagged(TAG, "placement name = " + winningConfig.adapterConfig.name + " placement id  = " + winningConfig.ids[0] + " ecpm = " + winningConfig.ecpm);
                        interstitialView.notifyLoss(config.placement, winningConfig.ids[0], winningConfig.ecpm, "");
                    } else {
                        interstitialView.notifyLoss(config.placement, "", 0, "");
                    }

                    interstitialView.release();
                }
            }
        });
    }

    private InterstitialView.InterstitialAdListener adListener = new InterstitialView.InterstitialAdListener() {
        @Override
        public final void onLoaded(final InterstitialView ad) {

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
                    // The bid price becomes both eCPM and real-time price; for example, 2.5
                    // becomes 2.5f for each. The ad is delivered as a one-item list.
                    InterstitialAdAdapter interstitialAdAdapter = new InterstitialAdAdapter(config, ad);
                    interstitialAdAdapter.setEcpm((float) price);
                    interstitialAdAdapter.setRealtimeBiddingPrice((float)price);
                    GoldenEyeLogger.debug("Single:[RealtimeBiddingPrice]=" + price);
                    ArrayList adapterAdContentList = new ArrayList<>();
                    adapterAdContentList.add(interstitialAdAdapter);

                    onLoadFinished(adapterAdContentList);
                }
            });
        }

        @Override
        public final void onFail(Exception e) {
            GoldenEyeLogger.infoTagged(TAG, "onLoadFailed");
            // Load failures pass on only the exception message.
            onLoadFailed(AdErrorFactory.createInternalError("Facebook Interstitial", e.getMessage()));
        }

        @Override
        public void onNoAdAvailable(InterstitialView interstitialView) {
            // This callback is only logged and reports no load failure.
            GoldenEyeLogger.infoTagged(TAG, "onNoAdAvailable");
        }

        // Show, dismiss and click events are ignored.
        @Override
        public void onShow(InterstitialView interstitialView) {

        }

        @Override
        public void onDismiss(InterstitialView interstitialView) {

        }

        @Override
        public void onClick(InterstitialView interstitialView) {

        }
    };
}
