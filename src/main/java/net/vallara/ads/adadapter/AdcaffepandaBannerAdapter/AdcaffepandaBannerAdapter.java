/*
 * Banner adapter that runs a bid-then-load flow on the AdCaffe banner SDK. onBidStarted creates a
 * BannerView and requests a bid. The bid response stores the view, reports its price through
 * onBidFinished and schedules a loss notice if loading has not started before the expiry time.
 * doLoad must follow a successful bid. It checks for the stored view, a placement id and
 * AdLoadChecker, then marks the load as started, records the price as ecpm and preloads. onLoaded
 * wraps the view in a BannerAdAdapter priced with that ecpm. release sends the same loss notice as
 * the expiry timer. Bid responses, loads and view changes run on the main handler.
 */
package net.vallara.ads.adadapter.AdcaffepandaBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.banner.BannerView;
import com.weldeza.sports.ads.AdCaffeInitializer;
import com.weldeza.sports.ads.BannerAdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.ThreadHub.SingletonHolder;
import com.weldeza.sports.ads.GoldenEyeLogger;

import java.util.ArrayList;

import com.weldeza.sports.ads.AdAdapter;

public class AdcaffepandaBannerAdapter extends AdAdapter {
    /**
     * Price read from the view when loading starts; onLoaded uses it as both ecpm and realtime
     * bidding price.
     */
    private double ecpm;

    /**
     * Set by doLoad's posted runnable and never reset; once true, neither the expiry timer nor
     * release sends a loss notice.
     */
    private boolean loadStarted = false;

    /**
     * View from the latest bid; null before a bid, after the expiry timer fires unloaded, or after
     * release.
     */
    private BannerView bannerView;
    static public boolean initSDK(Context context) {
        // ICE_CREAM_SANDWICH_MR1 is API 15, so older devices get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "create Ad, Adcaffe, SDK_INT < ICE_CREAM_SANDWICH_MR1, Return false!");
            return false;
        }
        return true;
    }

    static public void initializeSDK(Application application, Runnable runnable) {
        // The runnable and the main handler go to AdCaffeInitializer, which decides when the
        // runnable executes.
        AdCaffeInitializer.initAndRun(runnable, SingletonHolder.getInstance().mainHandler);
    }
    @Override
    public boolean canLoad() {
        // Loading is refused until AdCaffeInitializer reports that initialization is complete.
        return AdCaffeInitializer.isInitialized();
    }

    private BidRequestListener bidRequestListener = new BidRequestListener() {
        @Override
        public void onResponse(final AdCaffeAd ad) {
            SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The cast relies on the bid having been requested from a BannerView in
                    // onBidStarted.
                    bannerView = (BannerView) ad;
                    onBidFinished(bannerView.getPrice());

                    // Report the bid as lost if it expires before the ad is loaded.
                    SingletonHolder.getInstance().mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bannerView != null && !loadStarted) {
                                // With a known winner, the loss notice carries the winner's first
                                // placement id and ecpm; otherwise it sends an empty id and price
                                // 0.
                                if (winningConfig != null) {
                                    GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "placement name = " + winningConfig.adapterConfig.name + " placement id  = " +
                                            winningConfig.ids[0] + " ecpm = " + winningConfig.ecpm);
                                    bannerView.notifyLoss(config.placement, winningConfig.ids[0], winningConfig.ecpm, "");
                                } else {
                                    bannerView.notifyLoss(config.placement, "", 0, "");
                                }

                                // Clearing the view makes a later doLoad fail with the "should bid
                                // before loading" error and stops release from sending a second
                                // loss notice.
                                bannerView = null;
                            }
                        }
                    }, AdConfigManager.getIntConfig(1800000, new String[]{"adAdapter", "adcaffebanner", "bidresponseexpiretime"}));
                }
            });
        }

        @Override
        public void onFail(Exception e) {
            // A bid failure becomes error 90 carrying the exception message; unlike the success
            // path, it is not posted to the main handler.
            failBid(AdErrorFactory.createError(90, e.getMessage()));
        }
    };

    private BannerView.BannerAdListener bannerAdListener = new BannerView.BannerAdListener() {

        @Override
        public void onLoaded(final BannerView view) {
            SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (GoldenEyeLogger.isDebuggable()) {
                        GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onAdLoaded(), ad = " + String.valueOf(view));
                    }

                    // A null view is reported as load error 20 instead of a result.
                    if (view != null) {
                        GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onAdLoaded(), Load Success, Facebook!");
                        BannerAdAdapter caffepandaAdAdapter = new BannerAdAdapter(config, view);
                        caffepandaAdAdapter.setEcpm((float)ecpm);
                        caffepandaAdAdapter.setRealtimeBiddingPrice((float)ecpm);
                        GoldenEyeLogger.debug("Single:[RealtimeBiddingPrice]=" + ecpm);
                        // The result list always holds exactly this one adapter.
                        ArrayList resultList = new ArrayList<>();
                        resultList.add(caffepandaAdAdapter);
                        onLoadFinished(resultList);
                    } else {
                        GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onAdLoaded(), Load Success, But The ad is Null, Return!");
                        onLoadFailed(AdErrorFactory.createErrorByCode(20));
                    }
                }
            });

        }

        @Override
        public void onNoAdAvailable(final BannerView view) {

        }

        @Override
        public void onShow(final BannerView view) {

        }

        @Override
        public void onFail(Exception e) {
            GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onLoadFailed");
            // This failure is not posted to the main handler; it reports onLoadFailed on whatever
            // thread the SDK calls from.
            onLoadFailed(AdErrorFactory.createInternalError("Facebook Interstitial", e.getMessage()));
        }

        @Override
        public void onClick(final BannerView view) {
        }

    };
    public AdcaffepandaBannerAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    @Override
    public void onBidStarted() {
        SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The bid uses the first configured placement id and the listener defined above.
                bannerView = new BannerView(appContext);
                bannerView.requestBid(config.ids[0], bidRequestListener);
            }
        });

    }

    @Override
    public void doLoad() {
        // Checks run in order: bid done (error 1), placement id present (error 15), then
        // AdLoadChecker (error 14); each failure returns before anything is posted.
        if (bannerView == null) {
            GoldenEyeLogger.fatal("Adcaffepanda banner adapter should bid before loading");
            onLoadFailed(AdErrorFactory.createError(1, "Adcaffepanda banner adapter should bid before loading"));
            return;
        }

        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Adcaffe Interstitial Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }
        SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set on the main handler before preloading, so an expiry timer or release
                    // runnable that runs afterwards sees the load as started and sends no loss
                    // notice.
                    loadStarted = true;
                    notifyStart();
                    ecpm = bannerView.getPrice();
                    bannerView.setBannerAdListener(bannerAdListener);
                    bannerView.preload();
                } catch (Throwable e) {
                    onLoadFailed(AdErrorFactory.createError(9,
                            "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });

    }

    @Override
    public void initAdapter() {
        config.setAdapterTimes(1800, 100, 5);
    }

    @Override
    public void release() {
        // The base release runs first; the loss notice is sent only when a bid arrived, its view
        // is still held and loading never started.
        super.release();
        SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null && !loadStarted) {
                    if (winningConfig != null) {
                        GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "placement name = " + winningConfig.adapterConfig.name + " placement id  = " +
                                winningConfig.ids[0] + " ecpm = " + winningConfig.ecpm);
                        bannerView.notifyLoss(config.placement, winningConfig.ids[0], winningConfig.ecpm, "");
                    } else {
                        bannerView.notifyLoss(config.placement, "", 0, "");
                    }
                    bannerView = null;
                }
            }
        });
    }
}
