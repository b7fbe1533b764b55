/*
 * Loads native express ads from the com.qq.e SDK for use as banners and hands them to the
 * AdAdapter base as GdtBannerAd wrappers. doLoad checks the placement ids and AdLoadChecker on the
 * calling thread and decides from config.extras whether the material is video. It then posts SDK
 * setup to the main handler. The SDK listener wraps every returned view, stores the list in
 * adViews and reports it through onLoadFinished, and later exposure and click events find their
 * wrapper in that list by view. The failure paths shown report through onLoadFailed, and release
 * clears the stored list on the main thread.
 */
package net.vallara.ads.adadapter.GdtBannerAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.weldeza.sports.ads.AdsManager;
import com.weldeza.sports.ads.GdtAdInitializer;
import com.weldeza.sports.ads.GdtBannerAd;
import com.weldeza.sports.ads.BaseAd;
import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.JsonValues;

import java.util.ArrayList;
import java.util.List;

public class GdtBannerAdapter extends AdAdapter {
    private final String logTag = "GdtBannerAdapter";
    /**
     * Ads from the latest delivery; replaced on each onADLoaded, searched by findAdByView, and set
     * to null by release. Both writes happen in tasks on the main handler.
     */
    private List<BaseAd> adViews;

    public GdtBannerAdapter(Context context, VendorConfig config) {
        super(context, config);
    }

    /**
     * Always reports success; the context is not used.
     */
    public static boolean initSDK(Context context) {
        return true;
    }

    public static void initializeSDK(Application context, Runnable initCallback) {
        GdtAdInitializer.runWhenInitialized(initCallback, ThreadHub.SingletonHolder.getInstance().mainHandler);
    }

    /**
     * Returns the stored ad whose expressAdView equals view, or null when view is null, nothing is
     * stored or nothing matches. An element that is not a GdtBannerAd throws on the cast, and the
     * Throwable catch turns that into a printed trace and null.
     */
    private GdtBannerAd findAdByView(NativeExpressADView view) {
        if (view == null || adViews == null || adViews.size() <= 0) {
            return null;
        }
        try {
            for (BaseAd baseAd : adViews) {
                GdtBannerAd ad = (GdtBannerAd) baseAd;
                if (view.equals(ad.expressAdView)) {
                    return ad;
                }
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void initAdapter() {
        this.config.setAdapterTimes(3600, 100, 1);
    }

    @Override
    public final void doLoad() {
        if (this.config.ids.length <= 0) {
            GoldenEyeLogger.error(this.logTag, "onLoad() failed. plamentId is null");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        if (!AdLoadChecker.canLoadAd(this.appContext, this.config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }
        // materialType defaults to "image", and only the exact string "video" sets isVideo:
        // "VIDEO", "image" or a missing key all leave it false.
        final boolean isVideo = "video".equals(JsonValues.getStringOr(this.config.extras, "image", new String[]{"materialType"}));
        AdsManager.getInstance();
        final Activity activity = AdsManager.getCurrentActivity();
        // Only video ads need an activity, since image ads are built on appContext, so a null
        // activity fails the load with code 23 only when isVideo is true.
        if (isVideo && activity == null) {
            GoldenEyeLogger.debug("Gdt banner Adapter video ad onLoad() must have activity");
            onLoadFailed(AdErrorFactory.createErrorByCode(23));
            return;
        }
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Any exception while building or starting the request is caught here and reported
                // as a load failure rather than escaping the handler task.
                try {
                    int i;
                    int type = GdtBannerAdapter.this.config.getAdSize().type;
                    int ratio = GdtBannerAdapter.this.config.getAdSize().ratio;
                    // Width is 300 only for type 2 with ratio 3; any other pair, such as type 2
                    // with ratio 1, gives 320. The height passed is always -2.
                    if (type == 2 && ratio == 3) {
                        i = 300;
                    } else {
                        i = 320;
                    }
                    ADSize adSize = new ADSize(i, -2);
                    // Only the first placement id is used; the SDK gets the activity for video ads
                    // and the application context otherwise.
                    NativeExpressAD nadNatives = new NativeExpressAD(isVideo ? activity : GdtBannerAdapter.this.appContext, adSize, GdtBannerAdapter.this.config.ids[0], new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public final void onADLoaded(final List<NativeExpressADView> views) {
                            // Delivery is posted again so adViews is written on the main thread,
                            // the same thread release uses to clear it.
                            ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onADLoaded： " + views.size());
                                    // Each delivery replaces the list instead of adding to it, so
                                    // ads from an earlier load can no longer be matched by
                                    // findAdByView. Wrappers get the activity for video ads and
                                    // null for image ads.
                                    GdtBannerAdapter.this.adViews = new ArrayList<>();
                                    GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "返回几条广告？答：" + views.size());
                                    for (NativeExpressADView view : views) {
                                        GdtBannerAdapter.this.adViews.add(new GdtBannerAd(GdtBannerAdapter.this.config, view, isVideo ? activity : null));
                                    }
                                    GdtBannerAdapter.this.onLoadFinished(GdtBannerAdapter.this.adViews);
                                }
                            });
                        }

                        @Override
                        public final void onRenderSuccess(NativeExpressADView adView) {
                            GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onRenderSuccess");
                        }

                        @Override
                        public final void onRenderFail(NativeExpressADView adView) {
                            GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onRenderFail");
                        }

                        @Override
                        public final void onADExposure(NativeExpressADView adView) {
                            GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onADExposure");
                            // Exposure and click are routed to the wrapper whose view equals
                            // adView; events for views not in the current list are dropped.
                            if (adView != null && GdtBannerAdapter.this.adViews != null && GdtBannerAdapter.this.adViews.size() > 0) {
                                GdtBannerAd adRes = GdtBannerAdapter.this.findAdByView(adView);
                                if (adRes != null) {
                                    adRes.trackAdLoad();
                                }
                            }
                        }

                        @Override
                        public final void onADClicked(NativeExpressADView adView) {
                            GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onADClicked");
                            if (adView != null && GdtBannerAdapter.this.adViews != null && GdtBannerAdapter.this.adViews.size() > 0) {
                                GdtBannerAd adRes = GdtBannerAdapter.this.findAdByView(adView);
                                if (adRes != null) {
                                    adRes.handleAdClick();
                                }
                            }
                        }

                        @Override
                        public final void onADCloseOverlay(NativeExpressADView adView) {
                            GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onADCloseOverlay");
                        }

                        @Override
                        public final void onADClosed(NativeExpressADView adView) {
                            GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onADClosed");
                        }

                        @Override
                        public final void onADLeftApplication(NativeExpressADView adView) {
                            GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onADLeftApplication");
                        }

                        @Override
                        public final void onADOpenOverlay(NativeExpressADView adView) {
                            GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "NativeExpressAD onADOpenOverlay");
                        }

                        @Override
                        public final void onNoAD(AdError error) {
                            String msg;
                            // A null error still fails the load, with a fixed message in place of
                            // the code and text.
                            if (error == null) {
                                msg = "Gdt Error null";
                            } else {
                                msg = "Gdt Error code " + error.getErrorCode() + " Error msg " + error.getErrorMsg();
                            }
                            GdtBannerAdapter.this.onLoadFailed(AdErrorFactory.createInternalError("GdtBanner", msg));
                        }
                    });
                    // notifyStart runs after the listener is attached and before loadAD, which
                    // asks for config.countPerLoad ads.
                    GdtBannerAdapter.this.notifyStart();
                    GoldenEyeLogger.debugTagged(GdtBannerAdapter.this.logTag, "去请求几条广告？答：" + GdtBannerAdapter.this.config.countPerLoad);
                    nadNatives.loadAD(GdtBannerAdapter.this.config.countPerLoad);
                } catch (Exception e) {
                    e.printStackTrace();
                    GdtBannerAdapter.this.onLoadFailed(AdErrorFactory.createInternalError("GdtBanner", "Gdt Exception " + e.getMessage()));
                }
            }
        });
    }

    @Override
    public final void release() {
        // The base release runs at once, while clearing adViews is posted so it happens on the
        // main thread after tasks already queued there, such as a pending delivery.
        super.release();
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (GdtBannerAdapter.this.adViews != null) {
                    GdtBannerAdapter.this.adViews = null;
                }
            }
        });
    }
}
