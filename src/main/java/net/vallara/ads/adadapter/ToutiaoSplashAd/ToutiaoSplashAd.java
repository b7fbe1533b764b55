/*
 * Loads a Toutiao splash ad and shows it in a container supplied by the caller. It reads appid,
 * appname and loadTimeOut from the global extras under "toutiaosplash" and checks them along with
 * the placement ids. On the main handler it initializes the SDK, checks the activity, builds a
 * slot sized to the activity's screen and requests the ad with the timeout. When the ad arrives,
 * it reports a match, adds the splash view to the container and passes click, show, skip and
 * time-over events to the base class notifications. Every failure path, including init, null
 * activity, SDK error and timeout, ends in notifyFailed.
 */
package net.vallara.ads.adadapter.ToutiaoSplashAd;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.JsonValues;
import com.weldeza.sports.ads.AdGlobals;
import com.weldeza.sports.ads.BaseSplashAd;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.ToutiaoSdkInitializer;

public class ToutiaoSplashAd extends BaseSplashAd {
    public ToutiaoSplashAd(final VendorConfig config) {
        super(config);
    }

    @Override
    public void onLoad(final Activity activity, final ViewGroup container) {
        String appId = JsonValues.getStringOr(AdGlobals.extraParams, "", new String[]{"toutiaosplash", "appid"});
        String appName = JsonValues.getStringOr(AdGlobals.extraParams, "", new String[]{"toutiaosplash", "appname"});
        // Defaults to 3000 when the key is absent; the value is passed to loadSplashAd as its
        // timeout argument.
        int loadTimeOut = JsonValues.getInt(AdGlobals.extraParams, 3000, new String[]{"toutiaosplash", "loadTimeOut"});
        // Logged at fatal level on every load, not only on errors.
        GoldenEyeLogger.fatal("Toutiao finalTimeout == " + loadTimeOut);
        if (TextUtils.isEmpty(appId)) {
            GoldenEyeLogger.fatal("Toutiao Splash Adapter onLoad() must have appId");
            notifyFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        if (TextUtils.isEmpty(appName)) {
            GoldenEyeLogger.fatal("Toutiao Splash Adapter onLoad() must have appName");
            notifyFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        // Only ids[0] is used for the code id, so at least one placement id is required.
        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Toutiao Splash Adapter onLoad() must have plamentId");
            notifyFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                // Initialization is requested with null arguments on every load. Init state is
                // checked right after, so if initialization has not finished within this call, the
                // load fails with a vendor init error.
                ToutiaoSdkInitializer.initialize(null, null);
                GoldenEyeLogger.fatal("ToutiaoAdCommon.isAlreadyInit()   " + ToutiaoSdkInitializer.isInitialized());
                if (!ToutiaoSdkInitializer.isInitialized()) {
                    notifyFailed(AdErrorFactory.createVendorInitError(config.adapterConfig.name));
                    return;
                }
                // The activity is checked only here, after init, because it is first needed below
                // for the display metrics and the ad native.
                if (activity == null) {
                    notifyFailed(AdErrorFactory.createErrorByCode(23));
                    return;
                }
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                int screenHeight = displayMetrics.heightPixels;
                int screenWidth = displayMetrics.widthPixels;
                // Built from the activity, whereas the rewarded adapter uses the application
                // context.
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config
                                .ids[0])
                        .setImageAcceptedSize(screenWidth, screenHeight)
                        .setSupportDeepLink(true)
                        .build();
                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    public void onError(int code, String message) {
                        // The numeric code is only logged; the failure carries just the message
                        // text.
                        GoldenEyeLogger.debug("Toutiao Interstitial onError ====> errorCode = " + code + " errorMsg = " + message);
                        notifyFailed(AdErrorFactory.createInternalError("ToutiaoSplash", message));
                    }

                    public void onSplashAdLoad(TTSplashAd ad) {
                        // A match is reported before the view is attached, so listeners learn of
                        // the fill before anything is drawn.
                        notifyAdMatched();
                        View splashView = ad.getSplashView();
                        // This runs from the SDK callback inside work posted to the main handler;
                        // a null container would throw here.
                        container.addView(splashView);
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            public void onAdClicked(View view, int type) {
                                GoldenEyeLogger.infoTagged("AcbToutiaoSplashAd", "onAdClicked");
                                notifyAdClicked(ToutiaoSplashAd.this);
                            }

                            public void onAdShow(View view, int type) {
                                GoldenEyeLogger.infoTagged("AcbToutiaoSplashAd", "onAdShow");
                                notifyAdDisplayed(ToutiaoSplashAd.this);
                            }

                            public void onAdSkip() {
                                GoldenEyeLogger.infoTagged("AcbToutiaoSplashAd", "onAdSkip");
                                // Both a skip and a natural end of the countdown report dismissal,
                                // so listeners cannot tell them apart.
                                notifyAdDissmissed(ToutiaoSplashAd.this);
                            }

                            public void onAdTimeOver() {
                                GoldenEyeLogger.infoTagged("AcbToutiaoSplashAd", "onAdTimeOver");
                                notifyAdDissmissed(ToutiaoSplashAd.this);
                            }
                        });
                    }

                    public void onTimeout() {
                        // Reached when the SDK gives up after loadTimeOut; it is reported as an
                        // internal error just like onError.
                        GoldenEyeLogger.debug("Toutiao Interstitial onError ====> errorMsg = Timeout");
                        notifyFailed(AdErrorFactory.createInternalError("ToutiaoSplash", "Time out"));
                    }
                }, loadTimeOut);
            }
        });
    }
}
