/*
 * Loads a splash ad into the container the caller supplies and turns the splash view's callbacks
 * into BaseSplashAd notifications. onLoad only posts a task to the ThreadHub main handler, so
 * every check, SDK setup step and view creation happens later on the main thread. Each failed
 * check reports through notifyFailed with a factory error and stops; otherwise a BaiduSplashView
 * is created, and its listener reports match, display, failure, dismissal and clicks.
 */
package net.vallara.ads.adadapter.BaiducnSplashAd;

import android.app.Activity;
import android.view.ViewGroup;

import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.BaseSplashAd;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.BaiduSdkInitializer;
import com.weldeza.sports.ads.BaiduSplashView;
import com.weldeza.sports.ads.BaiduSplashListener;

public class BaiducnSplashAd extends BaseSplashAd {
    public BaiducnSplashAd(VendorConfig config) {
        super(config);
    }

    @Override
    public void onLoad(final Activity activity, final ViewGroup container) {
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Even a null activity is reported from inside the posted task, never
                // synchronously from onLoad.
                if (activity == null) {
                    GoldenEyeLogger.fatal("Baidu splash onLoad() must have activity");
                    notifyFailed(AdErrorFactory.createErrorByCode(23));
                    return;
                }

                if (!(config.ids.length > 0)) {
                    GoldenEyeLogger.fatal("Baidu splash onLoad() must have plamentId");
                    notifyFailed(AdErrorFactory.createErrorByCode(15));
                    return;
                }

                if (!AdLoadChecker.canLoadAd(activity, config.adapterConfig)) {
                    notifyFailed(AdErrorFactory.createErrorByCode(14));
                    return;
                }

                // Only the first entry of config.ids is used; the length check above guarantees it
                // exists.
                String placementId = config.ids[0];
                // Both SDK setup calls run on every load, before the view is created.
                BaiduSdkInitializer.initialize();
                BaiduSdkInitializer.prepare();
                new BaiduSplashView(activity, container, new BaiduSplashListener() {
                    @Override
                    public final void onAdMatched() {
                        // A match is treated as a display, so notifyAdMatched is always followed
                        // at once by notifyAdDisplayed.
                        notifyAdMatched();
                        notifyAdDisplayed(BaiducnSplashAd.this);
                    }

                    @Override
                    public final void onAdFailed(String errorCode) {
                        notifyFailed(AdErrorFactory.createInternalError("BaiducnSplashAd", errorCode));
                    }

                    @Override
                    public final void onAdDismissed() {
                        notifyAdDissmissed(BaiducnSplashAd.this);
                    }

                    @Override
                    public final void onAdClicked() {
                        notifyAdClicked(BaiducnSplashAd.this);
                    }
                }, placementId);
            }
        });
    }
}
