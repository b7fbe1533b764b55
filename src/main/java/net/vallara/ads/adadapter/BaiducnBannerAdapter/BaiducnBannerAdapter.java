/*
 * Loads one banner-style ad for the first configured placement ID, doing all work on the main
 * thread via a posted Runnable. The "bannerType" extra picks one of two paths: "youxuannative"
 * (also the default) requests a single native ad through NativeAdLoader, and any other value
 * builds a BannerAdView inside a bottom-aligned RelativeLayout. Either path wraps its result in a
 * BaiduNativeAd and hands it to the base class through onLoadFinished, or reports onLoadFailed.
 * The bannerAd and container fields are set only on the banner path, and release uses bannerAd to
 * destroy the banner's internal view.
 */
package net.vallara.ads.adadapter.BaiducnBannerAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AdsManager;
import com.weldeza.sports.ads.BaiduNativeAd;
import com.weldeza.sports.ads.BaiduSdkInitializer;
import com.weldeza.sports.ads.BannerAdListener;
import com.weldeza.sports.ads.BannerAdView;
import com.weldeza.sports.ads.JsonValues;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.NativeAdData;
import com.weldeza.sports.ads.NativeAdErrorCode;
import com.weldeza.sports.ads.NativeAdLoader;
import com.weldeza.sports.ads.AdRequestParams;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.ThreadHub;

import java.util.ArrayList;
import java.util.List;

import com.weldeza.sports.ads.AdAdapter;

public class BaiducnBannerAdapter extends AdAdapter {
    /**
     * Set only on the BannerAdView path; stays null when the native loader path is taken.
     */
    private BannerAdView bannerAd;
    /**
     * Holds the banner view, sized from the screen, once doLoad has built it.
     */
    private RelativeLayout container;
    public BaiducnBannerAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }
    /**
     * Static check run without an instance; it fails and logs fatal only below API level 9,
     * otherwise always true.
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
        // Everything, including the precondition checks, runs later on the main looper, so doLoad
        // returns before any success or failure is reported and the views are created on the UI
        // thread.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // An empty ID array fails with code 15 before the load gate or the activity is
                // consulted; only ids[0] is ever used.
                if (config.ids.length <= 0) {
                    GoldenEyeLogger.fatal("Baidu native Adapter onLoad() must have plamentId");
                    onLoadFailed(AdErrorFactory.createErrorByCode(15));
                    return;
                }
                if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
                    onLoadFailed(AdErrorFactory.createErrorByCode(14));
                    return;
                }
                try {
                    String placementId = config.ids[0];
                    // The current activity is needed both to build the BannerAdView and to wrap a
                    // native result; without one the load fails with code 23.
                    Activity finalActivity;
                    AdsManager.getInstance();
                    finalActivity = AdsManager.getCurrentActivity();

                    if (finalActivity == null) {
                        onLoadFailed(AdErrorFactory.createErrorByCode(23));
                        return;
                    }
                    // If the key is missing the default "youxuannative" applies, so an absent
                    // setting selects the native loader path; any other string, including an empty
                    // one, selects the BannerAdView path.
                    String bannerType = JsonValues.getStringOr(config.extras, "youxuannative", new String[]{"bannerType"});

                    // The SDK is initialised and started on every load, before any loader or view
                    // is created.
                    BaiduSdkInitializer.init();
                    BaiduSdkInitializer.start();
                    if (bannerType.equals("youxuannative")) {
                        NativeAdLoader mAdLoader = new NativeAdLoader(appContext, placementId, new NativeAdLoader.Listener(){

                            /**
                             * Ad load success callback
                             */
                            @Override
                            public void onNativeLoad(final List<NativeAdData> ads) {
                                // Only the first returned ad is used; a null or empty list fails
                                // with code 20.
                                if (ads != null && !ads.isEmpty()) {

                                    List remoteAds = new ArrayList<>();
                                    remoteAds.add(new BaiduNativeAd(config, ads.get(0), finalActivity));
                                    onLoadFinished(remoteAds);
                                } else {
                                    GoldenEyeLogger.debug("baidu ad is null or empty");
                                    onLoadFailed(AdErrorFactory.createErrorByCode(20));
                                }
                            }

                            /**
                             * Ad load fail callback
                             */
                            @Override
                            public void onNativeFail(NativeAdErrorCode reason) {
                                GoldenEyeLogger.debug("onNativeFail reason:" + reason.name());
                                onLoadFailed(AdErrorFactory.createInternalError("BaiducnNativeAdapter", "onAdFailed"));
                            }

                        });
                        // The request asks for one ad, matching the use of only ads.get(0) above.
                        AdRequestParams.Builder builder = new AdRequestParams.Builder();
                        builder.requestCount = 1;
                        AdRequestParams adRequestParams = builder.build();
                        // notifyStart is signalled before load is issued, so the start always
                        // precedes any load callback.
                        notifyStart();
                        mAdLoader.load(adRequestParams);
                    } else {
                        notifyStart();
                        bannerAd = new BannerAdView(finalActivity, placementId);

                        bannerAd.setListener(new BannerAdListener(){
                            // Null until onAdReady runs, so onAdShow and onAdClick arriving
                            // earlier do no tracking.
                            private BaiduNativeAd nativeAd;

                            @Override
                            public void onAdShow() {
                                GoldenEyeLogger.debug("BaiducnBannerAdapter :onAdShow");
                                if(nativeAd != null) {
                                    nativeAd.trackAdLoad();
                                }
                            }

                            @Override
                            public void onAdReady(BannerAdView adView) {
                                GoldenEyeLogger.debug("BaiducnBannerAdapter :onAdReady");

                                // The same wrapper is later used by onAdShow and onAdClick for
                                // impression and click reporting.
                                nativeAd = new BaiduNativeAd(config, adView, finalActivity);
                                List remoteAds = new ArrayList<>();
                                remoteAds.add(nativeAd);
                                onLoadFinished(remoteAds);
                            }

                            @Override
                            public void onAdClick() {
                                GoldenEyeLogger.debug("BaiducnBannerAdapter :onAdClick");
                                if(nativeAd != null) {
                                    nativeAd.reportClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                GoldenEyeLogger.debug("BaiducnBannerAdapter :onAdClose");
                            }

                            @Override
                            public void onAdFailed() {
                                GoldenEyeLogger.debug("BaiducnBannerAdapter :onAdFailed");
                                // The SDK gives no reason here, so the error carries only the
                                // fixed adapter and callback names.
                                onLoadFailed(AdErrorFactory.createInternalError("BaiducnBannerAdapter", "onAdFailed"));
                            }

                            @Override
                            public void onAdSwitch() {
                                GoldenEyeLogger.debug("BaiducnBannerAdapter :onAdSwitch");
                            }
                        });
                        // Size example: on a 1080x1920 screen width is min(1080, 1920) = 1080 and
                        // height is 1080 * 2 / 3 = 720; taking the shorter side keeps the banner
                        // the same size in portrait and landscape.
                        container = new RelativeLayout(finalActivity);
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager wm = (WindowManager) finalActivity.getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(dm);
                        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
                        int height = screenWidth * 2 / 3;

                        RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(screenWidth, height);
                        rLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        container.addView(bannerAd, rLp);
                    }

                } catch (Exception e) {
                    // Any exception thrown on either path, including from view or SDK setup,
                    // becomes error 9 with the full stack trace in its message.
                    onLoadFailed(AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });
    }

    @Override
    public final void release() {
        // Runs on the caller's thread; the banner view is destroyed only if the banner path set
        // bannerAd, otherwise only the base release runs.
        super.release();
            if (bannerAd != null) {
                bannerAd.internalView.destroy();
            }
    }
}
