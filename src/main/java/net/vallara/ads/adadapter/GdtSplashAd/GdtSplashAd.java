/*
 * Shows a Gdt splash ad in a caller-supplied container and turns SplashADListener callbacks into
 * BaseSplashAd notifications. onLoad first makes sure the SDK is initialized and a placement id
 * exists, failing early otherwise. It then builds a SplashAD and calls fetchAndShowIn, so fetching
 * and display happen in one step.
 */
package net.vallara.ads.adadapter.GdtSplashAd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.weldeza.sports.ads.GdtAdInitializer;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.BaseSplashAd;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.GoldenEyeLogger;

public class GdtSplashAd extends BaseSplashAd {

    public GdtSplashAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    public void onLoad(Activity activity, ViewGroup container) {

        // Initialization is requested and then checked at once. If it is not done yet, the load
        // fails with the vendor init error instead of waiting.
        GdtAdInitializer.initialize(null, null);
        // Logs the initialization state at fatal level on every load.
        GoldenEyeLogger.fatal("GdtAdCommon.isAlreadyInit()   "+GdtAdInitializer.isInitialized());
        if (!GdtAdInitializer.isInitialized()) {
            notifyFailed(AdErrorFactory.createVendorInitError(config.adapterConfig.name));
            return;
        }

        // Takes the first configured id, or null if there is none; TextUtils.isEmpty covers both
        // null and the empty string, and either fails with error code 15.
        final String appId = getVendorConfig().ids.length > 0 ? getVendorConfig().ids[0] : null;
        if (TextUtils.isEmpty(appId)) {
            notifyFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        // The SplashAD is not kept in a field; the 5000 argument goes to its constructor, and
        // fetchAndShowIn loads and shows into container right away.
        new SplashAD(activity, appId, new SplashADListener() {

            @Override
            public final void onADDismissed() {
                GoldenEyeLogger.debugTagged("AcbGdtSplash", "onADDismissed()");
                notifyAdDissmissed(GdtSplashAd.this);
            }

            @Override
            public final void onADLoaded(long l) {
                GoldenEyeLogger.debugTagged("AcbGdtSplash", "onADLoaded()");
                GdtSplashAd.this.notifyAdMatched();
            }

            @Override
            public final void onADExposure() {
                GoldenEyeLogger.debugTagged("AcbGdtSplash", "onAdShow()");
                notifyAdDisplayed(GdtSplashAd.this);
            }

            @Override
            public final void onADPresent() {
                GoldenEyeLogger.debugTagged("AcbGdtSplash", "onADPresent()");
                GdtSplashAd.this.notifyAdLoadFinished();
            }

            @Override
            public final void onNoAD(AdError error) {
                GoldenEyeLogger.debugTagged("AcbGdtSplash", "onNoAD()");
                String reason = "Gdt Error " + (error == null ? "null" : ("code " + error.getErrorCode() + " Error msg " + error.getErrorMsg()));
                notifyFailed(AdErrorFactory.createInternalError("GdtSplash", reason));
            }

            @Override
            public final void onADTick(long l) {
                GoldenEyeLogger.debugTagged("AcbGdtSplash", "onADTick()");
            }

            @Override
            public final void onADClicked() {
                GoldenEyeLogger.debugTagged("AcbGdtSplash", "onADClicked()");
                notifyAdClicked(GdtSplashAd.this);
            }
        }, 5000).fetchAndShowIn(container);
    }
}
