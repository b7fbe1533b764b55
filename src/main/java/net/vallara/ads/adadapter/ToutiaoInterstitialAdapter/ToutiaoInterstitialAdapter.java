/*
 * Loads one Toutiao interstitial for the ad framework, choosing between an express interaction ad
 * and a full-screen video ad based on the adapter's extras. doLoad first checks the configured app
 * id, app name, placement ids and AdLoadChecker on the calling thread, and any failure is reported
 * at once through onLoadFailed. Otherwise it posts the real request to the shared mainHandler,
 * where it builds an AdSlot from the screen metrics, calls notifyStart and issues the SDK request.
 * The SDK callbacks end in onLoadFinished with a one-element list holding the wrapped ad, or in
 * onLoadFailed. canLoad allows loading only after ToutiaoSdkInitializer reports that
 * initialization has finished.
 */
package net.vallara.ads.adadapter.ToutiaoInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.JsonValues;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.ToutiaoInterstitialAd;
import com.weldeza.sports.ads.ToutiaoInterstitialInteractionListener;
import com.weldeza.sports.ads.ToutiaoSdkInitializer;
import com.weldeza.sports.ads.VendorConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoInterstitialAdapter extends AdAdapter {
    /**
     * Static entry point that passes the caller's callback and the shared mainHandler to
     * ToutiaoSdkInitializer.initThenRun; the Application argument is not used here.
     */
    @SuppressWarnings("unused")
    public static void initializeSDK(Application application, Runnable initCallback) {
        ThreadHub singletonHolder = ThreadHub.SingletonHolder.getInstance();
        ToutiaoSdkInitializer.initThenRun(initCallback, singletonHolder.mainHandler);
    }

    /**
     * Does no work and returns true unconditionally; real SDK setup goes through initializeSDK.
     */
    @SuppressWarnings("unused")
    public static boolean initSDK(Context context) {
        return true;
    }

    public ToutiaoInterstitialAdapter(Context context, VendorConfig config) {
        super(context, config);
    }

    @Override
    public final boolean canLoad() {
        return ToutiaoSdkInitializer.isInitialized();
    }

    /**
     * Sets the three adapter timing values on the shared VendorConfig; the native adapter uses the
     * same 3600, 100, 5 values.
     */
    @Override
    public final void initAdapter() {
        config.setAdapterTimes(3600, 100, 5);
    }

    @Override
    public final void doLoad() {
        // App id and app name are read only to check that they are present; neither value is
        // passed to the SDK in this method.
        String appid = AdConfigManager.getStringConfig("", "adAdapter", "toutiaointerstitial", "appid");
        String appname = AdConfigManager.getStringConfig("", "adAdapter", "toutiaointerstitial", "appname");

        if (TextUtils.isEmpty(appid)) {
            GoldenEyeLogger.fatal("Toutiao Intersitial Adapter onLoad() must have appId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        if (TextUtils.isEmpty(appname)) {
            GoldenEyeLogger.fatal("Toutiao Intersitial Adapter onLoad() must have appName");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        // This guard keeps config.ids[0] valid, because both request branches use the first id as
        // the slot code id and ignore any others.
        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Toutiao Interstitial Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        // Each check above returns on its first failure, so a rejected load sends one onLoadFailed
        // and posts nothing; missing settings report code 15 and an AdLoadChecker refusal reports
        // code 14.
        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }


        ThreadHub singletonHolder = ThreadHub.SingletonHolder.getInstance();
        singletonHolder.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
                int screenW = dm.widthPixels;
                int screenH = dm.heightPixels;
                // When the extras are absent the defaults give a vertical interstitial; any
                // orientation other than "vertical" becomes HORIZONTAL, and any ad type other than
                // "interstitial" takes the full-screen video path.
                String video_orientation = JsonValues.getStringOr(config.extras, "vertical",
                    "videoOrientation");
                String video_ad_type = JsonValues.getStringOr(config.extras,
                    "interstitial", "videoAdType");
                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                TTAdNative mTTAdNative = ttAdManager.createAdNative(appContext);
                // notifyStart runs only after every validation has passed and just before the SDK
                // request, so rejected loads never signal a start.
                notifyStart();
                if (video_ad_type.equals("interstitial")) {
                    // The express view size is in density-independent units while the image size
                    // keeps raw pixels: a 1080x1920 pixel screen at density 3.0 gives an express
                    // size of 360x640.
                    AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.ids[0])
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(screenW, screenH)
                        .setExpressViewAcceptedSize(screenW/dm.density, screenH/dm.density)
                        .setOrientation(video_orientation.equals("vertical") ? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL)
                        .build();

                    mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            GoldenEyeLogger.debug("Toutiao Interstitial " + "onError ====> errorCode = " + code + " errorMsg = " + message);
                            onLoadFailed(AdErrorFactory.createInternalError("ToutiaoInterstitial", message));
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // Only the first returned ad is wrapped; a null or empty list reports
                            // "No fill" and nothing is rendered.
                            if (ads == null || ads.size() == 0) {
                                onLoadFailed(AdErrorFactory.createInternalError("ToutiaoInterstitial", "No fill"));
                                return;
                            } else {
                                ToutiaoInterstitialAd interstitialAd = new ToutiaoInterstitialAd(config, ads.get(0));
                                Runnable successRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        ArrayList arrayList = new ArrayList();
                                        arrayList.add(interstitialAd);
                                        onLoadFinished(arrayList);
                                    }
                                };
                                Runnable failRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadFailed(AdErrorFactory.createInternalError("ToutiaoInterstitial", "load success but render fail"));
                                    }
                                };
                                // With no express view there is nothing to render, so the failure
                                // runnable fires at once and render is never called.
                                if (interstitialAd.expressAd == null) {
                                    failRunnable.run();
                                    return;
                                }
                                // The ad is reported as loaded only after the express view has rendered
                                interstitialAd.expressAd.setExpressInteractionListener(new ToutiaoInterstitialInteractionListener(interstitialAd, failRunnable, successRunnable));
                                interstitialAd.expressAd.render();
                            }
                        }
                    });
                } else {
                    // The full-screen video slot sets no express view size, only the pixel image
                    // size and the orientation.
                    AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.ids[0])
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(screenW, screenH)
                        .setOrientation(video_orientation.equals("vertical") ? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL)
                        .build();
                    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                        @Override
                        public void onError(int code, String message) {
                            GoldenEyeLogger.debug("Toutiao Full Screen Video " + "onError ====> errorCode = " + code + " errorMsg = " + message);
                            onLoadFailed(AdErrorFactory.createInternalError("ToutiaoFullScreenVideo", message));
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                            // Success is reported as soon as the video ad object arrives; the
                            // cached callback below is empty, so loading does not wait for the
                            // video to be cached.
                            ToutiaoInterstitialAd interstitialAd = new ToutiaoInterstitialAd(config, ttFullScreenVideoAd);
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(interstitialAd);
                            onLoadFinished(arrayList);
                        }

                        @Override
                        public void onFullScreenVideoCached() {
                        }
                    });
                }
            }
        });


    }
}
