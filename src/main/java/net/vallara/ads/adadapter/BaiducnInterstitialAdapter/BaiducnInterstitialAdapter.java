/*
 * Loads an interstitial for the first configured placement ID. The activity, placement and
 * load-gate checks run synchronously on the caller's thread, so those failures are reported before
 * doLoad returns. SDK setup, view creation and the show call are then posted to the main thread.
 * When the view reports ready it is wrapped in a BaiduInterstitialAd and the field is cleared, so
 * release, which destroys on the main thread, only touches a view that was never handed over.
 */
package net.vallara.ads.adadapter.BaiducnInterstitialAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AdManager;
import com.weldeza.sports.ads.BaiduInterstitialAd;
import com.weldeza.sports.ads.BaiduSdkInitializer;
import com.weldeza.sports.ads.InterstitialAdListener;
import com.weldeza.sports.ads.InterstitialAdView;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.ThreadHub;

import java.util.ArrayList;
import java.util.List;

public class BaiducnInterstitialAdapter extends AdAdapter {


    /**
     * Holds the view only while a load is pending; onAdReady sets it to null after passing it to
     * the wrapper.
     */
    private InterstitialAdView interstitialAd;

    public BaiducnInterstitialAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    /**
     * Static check; returns false and logs fatal only below API level 9.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            GoldenEyeLogger.fatal("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        }
        return true;
    }

    @Override
    public final void initAdapter() {
        config.setAdapterTimes(3600, 20, 1);
    }

    @Override
    public final void doLoad() {
        final Activity activity;
        AdManager.getInstance();
        activity = AdManager.getActivity();
        // Unlike the banner adapter, the activity is checked first, so a missing activity fails
        // with code 23 even when no IDs are configured.
        if (activity == null) {
            GoldenEyeLogger.debug("Baidu Intersitial must have activity");
            onLoadFailed(AdErrorFactory.createErrorByCode(23));
            return;
        }
        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Baidu native Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }

        // Posted so that SDK calls and view construction run on the main looper; any failure from
        // here on arrives asynchronously.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    BaiduSdkInitializer.init();
                    BaiduSdkInitializer.start();

                    interstitialAd = new InterstitialAdView(activity, config.ids[0]);
                    interstitialAd.listener = new InterstitialAdListener(){

                        @Override
                        public void onAdReady() {
                            GoldenEyeLogger.debug("BaiducnInterstitialAdapter :onAdReady");
                            BaiduInterstitialAd ad = new BaiduInterstitialAd(activity, config, interstitialAd);
                            List remoteAds = new ArrayList<>();
                            remoteAds.add(ad);
                            // Cleared before onLoadFinished so ownership moves to the wrapper and
                            // a later release does not destroy the view it now holds.
                            interstitialAd = null;
                            onLoadFinished(remoteAds);
                        }

                        @Override
                        public void onAdPresent() {
                            GoldenEyeLogger.debug("BaiducnInterstitialAdapter :onAdPresent");
                        }

                        @Override
                        public void onAdClick() {
                            GoldenEyeLogger.debug("BaiducnInterstitialAdapter :onAdClick");

                        }

                        @Override
                        public void onAdDismissed() {
                            GoldenEyeLogger.debug("BaiducnInterstitialAdapter :onAdDismissed");
                        }

                        @Override
                        public void onAdFailed(String reason) {
                            GoldenEyeLogger.debug("BaiducnInterstitialAdapter :onAdFailed" + reason);
                            // The SDK reason is appended with no separator, so a reason string r
                            // yields the message "onAdFailed" followed directly by r.
                            onLoadFailed(AdErrorFactory.createInternalError("BaiducnInterstitialAdapter", "onAdFailed"+reason));
                        }
                    };
                    // The start is signalled before the load is started through show on the
                    // internal ad, so it precedes every listener callback.
                    notifyStart();
                    interstitialAd.internalAd.show();

                } catch (Exception e) {
                    // Any exception during SDK setup or view creation becomes error 9 carrying the
                    // stack trace.
                    onLoadFailed(AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });
    }

    @Override
    public final void release() {
        super.release();
        // Posting to the same handler queues the destroy behind any load runnable already posted,
        // so a pending load has created its view before this check runs.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }

            }
        });
    }


}
