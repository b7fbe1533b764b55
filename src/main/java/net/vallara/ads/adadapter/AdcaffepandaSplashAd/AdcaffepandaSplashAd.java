/*
 * Loads and shows one AdCaffe splash ad inside a given container. onLoad takes the first placement
 * id, starts the SDK if needed and attaches a listener. It then requests a bid; a successful bid
 * starts preloading, and onLoaded shows the ad in the container at once. The listener turns SDK
 * events into the base class notify calls. A per-load dismissed flag makes sure dismissal is
 * reported only once.
 */
package net.vallara.ads.adadapter.AdcaffepandaSplashAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.splash.SplashAd;
import com.weldeza.sports.ads.AdCaffeInitializer;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.BaseSplashAd;
import com.weldeza.sports.ads.VendorConfig;

public class AdcaffepandaSplashAd extends BaseSplashAd {
    private static String LOG_TAG = "AdcaffepandaSplashAd";
    private SplashAd splashAd;

    public AdcaffepandaSplashAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    public void onLoad(Activity activity, final ViewGroup container) {
        // An empty id array gives null, which the isEmpty check rejects together with an empty id.
        String placementId = getVendorConfig().ids.length > 0 ? getVendorConfig().ids[0] : null;

        if (TextUtils.isEmpty(placementId)) {
            notifyFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        // Starts the SDK with null arguments only when it is not yet initialized.
        if (!AdCaffeInitializer.isInitialized()) {
            AdCaffeInitializer.doInit(null, null);
        }
        splashAd = new SplashAd(activity);
        splashAd.setSplashAdListener(new SplashAd.SplashAdListener() {

            // onDismiss and onTimerFinish share this flag; if the timer ends and the user then
            // dismisses, only one notifyAdDissmissed is sent.
            private boolean dismissed = false;

            @Override
            public void onClick(SplashAd splashAd) {
                GoldenEyeLogger.infoTagged(LOG_TAG, "onClick");
                notifyAdClicked(AdcaffepandaSplashAd.this);
            }

            @Override
            public void onDismiss(SplashAd splashAd) {
                // splash dissmiss
                GoldenEyeLogger.infoTagged(LOG_TAG, "onDismiss button click");
                if (!dismissed) {
                    notifyAdDissmissed(AdcaffepandaSplashAd.this);
                    dismissed = true;
                }
            }

            @Override
            public void onFail(Exception e) {
                GoldenEyeLogger.infoTagged(LOG_TAG, "onFail");
                String errorMsg;
                if (e == null) {
                    errorMsg = "Adcaffepanda Error null";
                } else {
                    // The cause may be null, and it is then printed as "null" in the message.
                    errorMsg = "Adcaffepanda Error code " + e.getCause() + " Error msg " + e.getMessage();
                }
                notifyFailed(AdErrorFactory.createInternalError("AdcaffepandaSplash", errorMsg));

            }

            @Override
            public void onLoaded(SplashAd splashAd) {
                GoldenEyeLogger.infoTagged(LOG_TAG, "onLoaded");
                // The match is reported first, and then the ad is shown in the container passed to
                // onLoad.
                notifyAdMatched();
                splashAd.showAd(container);
            }

            @Override
            public void onNoAdAvailable(SplashAd splashAd) {
                GoldenEyeLogger.infoTagged(LOG_TAG, "onNoAdAvailable");
                notifyFailed(AdErrorFactory.createInternalError("AdcaffepandaSplash", "no onNoAdAvailable"));

            }

            @Override
            public void onShow(SplashAd splashAd) {
                GoldenEyeLogger.infoTagged(LOG_TAG, "onShow");
                notifyAdDisplayed(AdcaffepandaSplashAd.this);
            }

            @Override
            public void onTimerFinish(SplashAd splashAd) {
                GoldenEyeLogger.infoTagged(LOG_TAG, "onTimerFinish");
                if (!dismissed) {
                    notifyAdDissmissed(AdcaffepandaSplashAd.this);
                    dismissed = true;
                }

            }
        });

        splashAd.requestBid(placementId, new BidRequestListener() {
            @Override
            public void onResponse(AdCaffeAd ad) {
                GoldenEyeLogger.debugTagged(LOG_TAG, "Get bid success");
                // Preloading starts only after a successful bid.
                splashAd.preload();
            }

            @Override
            public void onFail(Exception exception) {
                GoldenEyeLogger.debugTagged(LOG_TAG, "Get bid fail");
                exception.printStackTrace();
                // A bid failure reports a fixed message, without the exception's details.
                notifyFailed(AdErrorFactory.createInternalError("AdcaffepandaSplash", "Get bid fail"));

            }
        });
    }
}
