/*
 * Loads a single Toutiao banner through TTAdNative and hands it to the base adapter as a
 * ToutiaoBannerAd. doLoad requires an app id and app name from AdConfigManager, a placement id,
 * and AdLoadChecker approval, then builds the request on the main handler. The extras key
 * materialType chooses between two paths. The native value loads a native express ad, renders it
 * and reports finish from onRenderSuccess. Any other value loads a banner express ad and reports
 * finish as soon as it arrives. Both paths request one ad and use only the first returned.
 */
package net.vallara.ads.adadapter.ToutiaoBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.weldeza.sports.ads.ToutiaoSdkInitializer;
import com.weldeza.sports.ads.ToutiaoBannerAd;
import com.weldeza.sports.ads.BaseAd;
import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.JsonValues;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoBannerAdapter extends AdAdapter {

    public ToutiaoBannerAdapter(Context context, VendorConfig mConfig) {
        super(context, mConfig);
    }

    /**
     * Always returns true; no version check is made here.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        // callback is run on the main handler through ToutiaoSdkInitializer; the application
        // argument is not used.
        ToutiaoSdkInitializer.initThenRun(callback, ThreadHub.SingletonHolder.getInstance().mainHandler);
    }

    @Override
    public final boolean canLoad() {
        return ToutiaoSdkInitializer.isInitialized();
    }

    @Override
    public final void initAdapter() {
        config.setAdapterTimes(3600, 100, 5);
    }

    @Override
    public final void doLoad() {
        // Both values are read from the adAdapter/toutiaobanner path with an empty default and are
        // only checked for presence. appId is checked first, then appName, then the placement ids,
        // and each one fails with error code 15.
        String appName = AdConfigManager.getStringConfig("", new String[]{"adAdapter", "toutiaobanner", "appname"});
        String appId = AdConfigManager.getStringConfig("", new String[]{"adAdapter", "toutiaobanner", "appid"});
        if (TextUtils.isEmpty(appId)) {
            GoldenEyeLogger.fatal("Toutiao Banner Adapter onLoad() must have appId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        } else if (TextUtils.isEmpty(appName)) {
            GoldenEyeLogger.fatal("Toutiao Banner Adapter onLoad() must have appName");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        } else if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Toutiao Banner Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        // A refusal here fails with error code 14 before any task is posted.
        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }


        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Only the exact value native selects the self-rendered path; any other
                // materialType takes the banner express path.
                final boolean isRenderedByMySelf = JsonValues.getStringOr(config.extras, "banner", new String[]{"materialType"}).equals("native");
                // The configured ad size feeds the image size on the native path and, on the
                // banner path, only the check for 16 by 9.
                int width = config.getAdSize().width;
                int height = config.getAdSize().height;

                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(appContext);

                // 根据广告位id和系统规定的广告请求类型请求广告，并且传递广告数量
                AdSlot adSlot = null;
                // The native path uses the configured size as the accepted image size and 300 by 0
                // as the accepted express view size.
                if (isRenderedByMySelf) {
                    adSlot = new AdSlot.Builder().setCodeId(config.ids[0])
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setImageAcceptedSize(width, height)
                            .setExpressViewAcceptedSize(300, 0)
                            .build();
                } else {
                    int viewExWidth = 640;
                    int viewExHeight = 100;
                    float exViewWidth = 320;
                    float exViewHeight = 50;
                    // An ad size of exactly 16 by 9 switches to a larger image size and an express
                    // view of 300 by 169; every other size keeps 640 by 100 and 320 by 50.
                    // Example: width 16 and height 9 gives 690 by 388 and 300 by 169, while 32 by
                    // 5 keeps the defaults.
                    if (width == 16 && height == 9) {
                        viewExWidth = 690;
                        viewExHeight = 388;
                        exViewWidth = 300;
                        exViewHeight = 169;
                    }
                    adSlot = new AdSlot.Builder()
                            .setCodeId(config.ids[0])
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setImageAcceptedSize(viewExWidth, viewExHeight)
                            .setExpressViewAcceptedSize(exViewWidth, exViewHeight)
                            .build();
                }
                // Start is reported before either load call is made.
                notifyStart();
                if (isRenderedByMySelf) {
                    mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public final void onError(int errorCode, String errorMsg) {
                            GoldenEyeLogger.debug("Toutiao Banner onError ====> " + "errorCode = " + errorCode + " errorMsg = " + errorMsg);
                            onLoadFailed(AdErrorFactory.createInternalError("ToutiaoBanner", errorMsg));
                        }

                        @Override
                        public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            if (ads == null || ads.isEmpty()) {
                                onLoadFailed(AdErrorFactory.createInternalError("ToutiaoBanner", "empty ad list"));
                                return;
                            }
                            // Only the first ad is used; it is rendered, and the result arrives
                            // through the interaction listener set next.
                            final TTNativeExpressAd ad = ads.get(0);
                            ad.render();
                            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                                @Override
                                public final void onAdClicked(View view, int type) {

                                }

                                @Override
                                public final void onAdShow(View view, int type) {

                                }

                                @Override
                                public final void onRenderFail(View view, String s, int errorCode) {
                                    GoldenEyeLogger.debug("Toutiao Banner onError ====> " + "errorCode = " + errorCode + " errorMsg = " + s);
                                    // A render failure is reported as a load failure with the
                                    // SDK's message.
                                    onLoadFailed(AdErrorFactory.createInternalError("ToutiaoBanner", s));
                                }

                                @Override
                                public final void onRenderSuccess(View view, float width, float height) {
                                    // A null view returns without reporting finish or failure for
                                    // this load.
                                    if (view == null) return;
                                    List<BaseAd> adList = new ArrayList<BaseAd>();
                                    // This wrapper keeps both the rendered view and the express
                                    // ad.
                                    ToutiaoBannerAd Ad = new ToutiaoBannerAd(config, view, ad);
                                    adList.add(Ad);
                                    onLoadFinished(adList);
                                }

                                @Override
                                public final void onAdDismiss() {

                                }

                            });
                        }
                    });
                } else {
                    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public final void onError(int errorCode, String errorMsg) {
                            GoldenEyeLogger.debug("Toutiao Banner onError ====> " + "errorCode = " + errorCode + " errorMsg = " + errorMsg);
                            onLoadFailed(AdErrorFactory.createInternalError("ToutiaoBanner", errorMsg));
                        }

                        @Override
                        public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // A null or empty list reports a load failure.
                            if (ads == null || ads.isEmpty()) {
                                onLoadFailed(AdErrorFactory.createInternalError("ToutiaoBanner", "empty ad list"));
                                return;
                            }
                            List<BaseAd> adList = new ArrayList<BaseAd>();
                            // On the banner path no render step is done here; the first ad is
                            // wrapped and finish is reported straight away.
                            ToutiaoBannerAd Ad = new ToutiaoBannerAd(config, ads.get(0));
                            adList.add(Ad);
                            onLoadFinished(adList);
                        }
                    });
                }
            }
        });
    }
}
