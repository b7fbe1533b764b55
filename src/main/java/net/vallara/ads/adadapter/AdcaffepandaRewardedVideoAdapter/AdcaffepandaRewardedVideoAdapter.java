/*
 * Runs one AdCaffe rewarded video through a two-step bid-then-load cycle. onBidStarted creates the
 * view and sends a bid request on the main thread. The response replaces the view and reports its
 * price through onBidFinished. doLoad later loads that same view and reports one RewardedVideoAd
 * priced at the bid. rewardedVideoView and loadStarted are shared by these steps, the expiry timer
 * and release: once loading starts, the view is no longer reset. onBidStarted must run before
 * doLoad.
 */
package net.vallara.ads.adadapter.AdcaffepandaRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;
import com.weldeza.sports.ads.AdCaffeInitializer;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.RewardedVideoAd;
import com.weldeza.sports.ads.VendorConfig;

import java.util.ArrayList;

import com.weldeza.sports.ads.AdAdapter;

public class AdcaffepandaRewardedVideoAdapter extends AdAdapter {

    /**
     * Holds the view created in onBidStarted until the bid response replaces it; the expiry timer
     * and release reset it only while no load has started.
     */
    private RewardedVideoView rewardedVideoView;

    private RewardedVideoAd bidAd;
    /**
     * Only doLoad's posted task sets this, and nothing shown sets it back to false, so a view that
     * began loading is never reset by this class.
     */
    private boolean loadStarted = false;
    /**
     * Price read from the view at the moment loading begins, later copied into the loaded ad.
     */
    private double realtimeBiddingPrice;

    public AdcaffepandaRewardedVideoAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    /**
     * Returns false on devices below API 15, where this adapter is not created.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "create Ad, Adcaffe, SDK_INT < ICE_CREAM_SANDWICH_MR1, Return false!");
            return false;
        }
        return true;

    }

    public static void initializeSDK(Application application, final Runnable callback) {

        // Runs the callback once AdCaffe initialization completes, using the shared main-thread
        // handler.
        AdCaffeInitializer.initAndRun(callback, ThreadHub.SingletonHolder.getInstance().mainHandler);
    }

    @Override
    public final boolean canLoad() {
        // Loading is allowed only after the AdCaffe SDK reports itself initialized.
        return AdCaffeInitializer.isInitialized();
    }

    @Override
    public final void initAdapter() {
        config.setAdapterTimes(1800, 100, 5);
    }

    @Override
    public final void onBidStarted() {
        // The view is built and the bid attached on the main thread; config.ids must hold at least
        // one id here, because ids[0] is read before doLoad's id check runs.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoView = new RewardedVideoView(appContext);
                rewardedVideoView.attachBid(config.ids[0], bidRequestListener);
            }
        });
    }

    /**
     * Receives the bid outcome for the request attached in onBidStarted.
     */
    private BidRequestListener bidRequestListener = new BidRequestListener() {
        @Override
        public void onResponse(final AdCaffeAd adCaffeAd) {
            ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The response object becomes the view that doLoad will later load.
                    rewardedVideoView = (RewardedVideoView) adCaffeAd;
                    onBidFinished(rewardedVideoView.getPrice());

                    // the bid response expires if no load was started in time
                    ThreadHub.SingletonHolder.getInstance().mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rewardedVideoView != null && !loadStarted) {
                                if (winningConfig != null) {
                                    GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "placement name = " + winningConfig.adapterConfig.name + " placement id  = " + winningConfig.ids[0] + " ecpm = " + winningConfig.ecpm);
                                }
                                rewardedVideoView.reset();
                            }
                        }
                    }, AdConfigManager.getIntConfig(1800000, new String[]{"adAdapter", "adcaffeinterstitial", "bidresponseexpiretime"}));
                }
            });
        }

        @Override
        public void onFail(Exception e) {
            // A failed bid is passed to failBid as error 90 with the exception's message.
            failBid(AdErrorFactory.createError(90, e.getMessage()));
        }
    };


    /**
     * Attached in doLoad just before loadAd, so it only reports the outcome of that load.
     */
    private RewardedVideoView.RewardedvideoAdListener rewardedVideoAdListener = new RewardedVideoView.RewardedvideoAdListener() {
        @Override
        public void onFail(final Exception e) {
            GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onLoadFailed");
            onLoadFailed(AdErrorFactory.createInternalError("Adcaffe RewardedVideo", e.getMessage()));
        }

        @Override
        public void onNoAdAvailable(RewardedVideoView rewardedVideoView) {
            GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onNoAdAvailable");
            // No fill is reported as error code 20.
            onLoadFailed(AdErrorFactory.createErrorByCode(20));
        }

        @Override
        public void onLoaded(final RewardedVideoView ad) {
            ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (GoldenEyeLogger.isDebuggable()) {
                        GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onAdLoaded(), ad = " + String.valueOf(ad));
                    }
                    // A null ad is handled like no fill, with the same code 20 as onNoAdAvailable.
                    if (ad == null) {
                        GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onAdLoaded(), Load Success, But The ad is Null, Return!");  // 没有填充广告
                        onLoadFailed(AdErrorFactory.createErrorByCode(20));
                        return;
                    }
                    GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "onAdLoaded(), Load Success, Adcaffe!");

                    bidAd = new RewardedVideoAd(config, ad);
                    // Both ecpm and bidding price use the price captured in doLoad, narrowed to
                    // float; for example, 1.5 becomes 1.5f.
                    bidAd.setEcpm((float) realtimeBiddingPrice);
                    GoldenEyeLogger.debug("Single:[RealtimeBiddingPrice]=" + realtimeBiddingPrice);
                    bidAd.setRealtimeBiddingPrice((float) realtimeBiddingPrice);
                    // The result list always holds exactly one ad.
                    ArrayList results = new ArrayList<>();
                    results.add(bidAd);
                    onLoadFinished(results);
                }
            });

        }

        // Dismiss, click, show and reward callbacks are ignored by this adapter.
        @Override
        public void onDismiss(RewardedVideoView rewardedVideoView) {

        }

        @Override
        public void onClick(RewardedVideoView rewardedVideoView) {

        }

        @Override
        public void onShow(RewardedVideoView rewardedVideoView) {

        }

        @Override
        public void onReward(RewardedVideoView rewardedVideoView) {
        }
    };

    @Override
    public final void release() {
        // After the base release, the view is reset on the main thread under the same
        // no-load-started guard as the expiry timer.
        super.release();
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoView != null && !loadStarted) {
                    if (winningConfig != null) {
                        GoldenEyeLogger.infoTagged("AdcaffepandaNativeAdapter", "placement name = " + winningConfig.adapterConfig.name + " placement id  = " + winningConfig.ids[0] + " ecpm = " + winningConfig.ecpm);
                    }
                    rewardedVideoView.reset();
                }
            }
        });
    }

    @Override
    public final void doLoad() {
        // A null view means onBidStarted never ran, so the load fails at once with error 1.
        if (rewardedVideoView == null) {
            GoldenEyeLogger.fatal("Adcaffepanda interstitial adapter should bid before loading");
            onLoadFailed(AdErrorFactory.createError(1, "Adcaffepanda interstitial adapter should bid before loading"));
            return;
        }
        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Adcaffe RewardedVideo Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        // AdLoadChecker can refuse the load for this adapter's config, which is reported as error
        // 14.
        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }

        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Checked again because the field is written by other main-thread tasks
                    // between doLoad and this run.
                    if (rewardedVideoView == null) {
                        onLoadFailed(AdErrorFactory.createError(91, "adcaffe must bidding"));
                        return;
                    }
                    // Set before loadAd so that neither the expiry timer nor release resets a view
                    // that is already loading.
                    loadStarted = true;

                    notifyStart();
                    realtimeBiddingPrice = rewardedVideoView.getPrice();
                    // The listener is registered before loadAd so that no load callback can be
                    // missed.
                    rewardedVideoView.setRewardedvideoAdListener(rewardedVideoAdListener);
                    rewardedVideoView.loadAd();
                } catch (Throwable e) {
                    // Any throwable from the load becomes error 9, carrying the full stack trace
                    // as its message.
                    onLoadFailed(AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });
    }
}
