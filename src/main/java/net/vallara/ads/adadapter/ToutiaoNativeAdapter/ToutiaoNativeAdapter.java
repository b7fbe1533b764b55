/*
 * Loads one Toutiao native ad and wraps it as a ToutiaoNativeAd, using the primaryImageSize extra
 * to choose the kind of request. doLoad checks the app id, app name, placement ids and
 * AdLoadChecker on the calling thread, then posts the request to the shared mainHandler. The
 * posted task turns the size setting into pixel dimensions and makes one of three SDK calls: a
 * native interaction ad for "interstitial", a draw-feed ad for "drawVideo", and a regular feed ad
 * for any other value. Each successful path stores the wrapped ad in currentAd and passes it to
 * onLoadFinished as a one-element list. Errors, empty lists and a null first entry go to
 * onLoadFailed.
 */
package net.vallara.ads.adadapter.ToutiaoNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.JsonValues;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.ToutiaoNativeAd;
import com.weldeza.sports.ads.ToutiaoSdkInitializer;
import com.weldeza.sports.ads.VendorConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeAdapter extends AdAdapter {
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
     * Does no work and returns true unconditionally; SDK setup goes through initializeSDK.
     */
    @SuppressWarnings("unused")
    public static boolean initSDK(Context context) {
        return true;
    }

    /**
     * Holds the ad wrapped by the most recent successful load; each success replaces it, and a
     * failure leaves the earlier value in place.
     */
    private ToutiaoNativeAd currentAd;

    public ToutiaoNativeAdapter(Context context, VendorConfig config) {
        super(context, config);
    }

    @Override
    public final boolean canLoad() {
        return ToutiaoSdkInitializer.isInitialized();
    }

    /**
     * Uses the same three adapter timing values as the interstitial adapter.
     */
    @Override
    public final void initAdapter() {
        config.setAdapterTimes(3600, 100, 5);
    }

    @Override
    public final void doLoad() {
        // App id and app name serve only as presence checks; neither is passed to the SDK here.
        String appid = AdConfigManager.getStringConfig("", "adAdapter", "toutiaonative", "appid");
        String appname = AdConfigManager.getStringConfig("", "adAdapter", "toutiaonative", "appname");
        // Read before validation and declared final so the posted task can capture it; "690x388"
        // is passed as the fallback for when the extra is absent.
        final String primarySize = JsonValues.getStringOr(config.extras, "690x388", "primaryImageSize");

        if (TextUtils.isEmpty(appid)) {
            GoldenEyeLogger.fatal("Toutiao Native Adapter onLoad() must have appId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        if (TextUtils.isEmpty(appname)) {
            GoldenEyeLogger.fatal("Toutiao Native Adapter onLoad() must have appName");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        // Every branch uses ids[0] as the code id, so an empty array has to stop the load here.
        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Toutiao Native Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        // Failures return before anything is posted, so neither notifyStart nor an SDK request
        // follows them.
        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }


        ThreadHub singletonHolder = ThreadHub.SingletonHolder.getInstance();
        singletonHolder.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Requested image size follows the configured primary image size
                int width = 388;
                // A value that matches none of the three names keeps this portrait default; for
                // example "300x250" requests 388 wide and 690 tall through the feed branch,
                // because sizes are never parsed from the string.
                int height = 690;
                if (primarySize.equals("drawVideo")) {
                    width = 1080;
                    height = 1920;
                } else if (primarySize.equals("690x388")) {
                    width = 690;
                    height = 388;
                } else if (primarySize.equals("interstitial")) {
                    width = 1080;
                    height = 1920;
                }

                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                TTAdNative mTTAdNative = ttAdManager.createAdNative(appContext);

                // notifyStart fires once per posted task, after the size is chosen and before
                // whichever SDK request follows.
                notifyStart();
                // "interstitial" has to be tested before the width check, because it also sets
                // width to 1080 and would otherwise be loaded as a draw-feed ad.
                if (primarySize.equals("interstitial")) {
                    // The interaction type asks the native API for a single interstitial-style ad,
                    // using the 1080x1920 size set above.
                    AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.ids[0])
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(width, height)
                        .setNativeAdType(AdSlot.TYPE_INTERACTION_AD)
                        .build();
                    mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            GoldenEyeLogger.debug("Toutiao native interstitial onError ====> errorCode = " + code + " errorMsg = " + message);
                            onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", message));
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> ads) {
                            // Only the first list entry is used; a null list, an empty list or a
                            // null first entry all report "No ad".
                            if (ads == null || ads.isEmpty()) {
                                onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", "No ad"));
                                return;
                            } else {
                                TTNativeAd ttAd = ads.get(0);
                                if (ttAd != null) {
                                    currentAd = new ToutiaoNativeAd(config, ttAd);
                                    ArrayList resultList = new ArrayList();
                                    resultList.add(currentAd);
                                    onLoadFinished(resultList);
                                } else {
                                    onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", "No ad"));
                                    return;
                                }
                            }
                        }
                    });
                } else if (width == 1080) {
                    // Reached only for "drawVideo", the one remaining value that sets width to
                    // 1080; this slot writes the 1080x1920 size directly instead of using the
                    // variables.
                    AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.ids[0])
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(1080, 1920)
                        .build();

                    mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
                        @Override
                        public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                            if (ads == null || ads.isEmpty()) {
                                onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", "No ad"));
                                return;
                            } else {
                                TTDrawFeedAd ttAd = ads.get(0);
                                if (ttAd != null) {
                                    // Sets the SDK's interruptible-playback option on the draw ad
                                    // before it is wrapped, so the option is in place before any
                                    // caller receives the ad.
                                    ttAd.setCanInterruptVideoPlay(true);
                                    currentAd = new ToutiaoNativeAd(config, ttAd);
                                    ArrayList resultList = new ArrayList();
                                    resultList.add(currentAd);
                                    onLoadFinished(resultList);
                                } else {
                                    onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", "No ad"));
                                    return;
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            GoldenEyeLogger.debug("Toutiao native draw " + "onError ====> errorCode = " + code + " errorMsg = " + message);
                            onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", message));
                        }
                    });
                } else {
                    // Covers "690x388", which requests 690x388, and every unrecognized value,
                    // which requests 388x690.
                    AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.ids[0])
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(width, height)
                        .build();

                    mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            GoldenEyeLogger.debug("Toutiao native " + "onError ====> errorCode = " + code + " errorMsg = " + message);
                            onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", message));
                        }

                        @Override
                        public void onFeedAdLoad(List<TTFeedAd> ads) {
                            if (ads == null || ads.isEmpty()) {
                                onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", "No ad"));
                                return;
                            } else {
                                TTFeedAd ttAd = ads.get(0);
                                if (ttAd != null) {
                                    // Feed, draw and interaction results are all wrapped in the
                                    // same ToutiaoNativeAd type, so callers receive one ad class
                                    // whichever branch ran.
                                    currentAd = new ToutiaoNativeAd(config, ttAd);
                                    ArrayList resultList = new ArrayList();
                                    resultList.add(currentAd);
                                    onLoadFinished(resultList);
                                } else {
                                    onLoadFailed(AdErrorFactory.createInternalError("ToutiaoNative", "No ad"));
                                    return;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

}
