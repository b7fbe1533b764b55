/*
 * Loads Gdt native unified ads for one placement and hands them to the base adapter as GdtNativeAd
 * wrappers. doLoad checks the placement id and AdLoadChecker, then posts a task to the main
 * handler. That task builds a NativeUnifiedAD, sends notifyStart and asks for config.countPerLoad
 * ads. The listener wraps every returned item, preloads the video items first, and uses a shared
 * counter so onLoadFinished fires once, after the loop and all video caches are done. release
 * clears the SDK object and both lists on the main handler, the same thread the load task runs on.
 */
package net.vallara.ads.adadapter.GdtNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.weldeza.sports.ads.GdtAdInitializer;
import com.weldeza.sports.ads.GdtNativeAd;
import com.weldeza.sports.ads.BaseAd;
import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.GoldenEyeLogger;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdapter extends AdAdapter {
    /**
     * Created anew by each doLoad inside the main-thread task and set to null by release.
     */
    private NativeUnifiedAD nativeAd;
    private List<NativeUnifiedADData> adDataList;
    /**
     * Rebuilt on each onADLoaded; this list object is what onLoadFinished receives.
     */
    private ArrayList<BaseAd> adList;
    public GdtNativeAdapter(Context context, VendorConfig mConfig) {
        super(context, mConfig);
    }
    /**
     * Returns false, after a fatal log, only on Android versions below API 9; otherwise true.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            GoldenEyeLogger.fatal("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        }
        return true;
    }

    /**
     * The application argument is not used; callback is run through GdtAdInitializer on the main
     * handler once the SDK reports it is initialized.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        GdtAdInitializer.runWhenInitialized(callback, ThreadHub.SingletonHolder.getInstance().mainHandler);
    }

    @Override
    public final boolean canLoad() {
        // Loading is allowed only after GdtAdInitializer reports the SDK initialized.
        return GdtAdInitializer.isInitialized();
    }

    @Override
    public final void initAdapter() {
        config.setAdapterTimes(3600, 100, 5);
    }

    @Override
    public final void doLoad() {
        // Only ids[0] is used below. An empty ids array fails at once with error code 15, and a
        // refusal from AdLoadChecker fails with 14, both before anything is posted.
        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Gdt Native Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }

        // The SDK object is created, configured and asked for ads inside this main-thread task, so
        // doLoad returns before any request is made.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                nativeAd = new NativeUnifiedAD(appContext, config.ids[0], new NativeADUnifiedListener() {
                    @Override
                    public final void onADLoaded(List<NativeUnifiedADData> list) {
                        // A null or empty list is treated as a failure, so the code below always
                        // sees at least one item.
                        if (list == null || list.isEmpty()) {
                            onLoadFailed(AdErrorFactory.createInternalError("GdtNative", "Null or empty ad list"));
                            return;
                        }
                        GoldenEyeLogger.debugTagged("GdtNativeAdapter", "请求到几条广告？答：" + list.size());
                        adDataList = list;

                        if (adDataList.size() > 0) {
                            adList = new ArrayList<>();
                            // Counts this loop plus every video still caching; finish is reported
                            // when it reaches zero.
                            final int[] pending = {1};
                            for (NativeUnifiedADData gdtAd : adDataList) {
                                GoldenEyeLogger.debugTagged("GdtNativeAdapter", "gdtAd:" + gdtAd);
                                GdtNativeAd gdtNativeAd = new GdtNativeAd(config, gdtAd);
                                adList.add(gdtNativeAd);
                                GoldenEyeLogger.debugTagged("GdtNativeAdapter", "是不是视频广告？答：" + (gdtAd.getAdPatternType() == 2));
                                //视频类型的广告
                                if (gdtAd.getAdPatternType() == 2) {
                                    // Each video ad adds one to the counter before its preload
                                    // starts, so a cache callback that arrives early, even during
                                    // this loop, cannot bring the counter to zero while the loop's
                                    // own count is still held.
                                    pending[0]++;
                                    gdtAd.preloadVideo(new VideoPreloadListener() {
                                        @Override
                                        public final void onVideoCached() {
                                            GoldenEyeLogger.debugTagged("GdtNativeAdapter", "onVideoCached");
                                            try {
                                                // Finish is reported here only once the loop has ended
                                                // and every video has cached.
                                                if (--pending[0] == 0) {
                                                    GoldenEyeLogger.debugTagged("GdtNativeAdapter", "adsLoadFinished:" + adList.size());
                                                    onLoadFinished(adList);
                                                }
                                            } catch (Throwable e) {
                                                onLoadFailed(AdErrorFactory.createInternalError("GdtNative", "onVideoCacheFailed" + e));
                                            }
                                        }

                                        @Override
                                        public final void onVideoCacheFailed(int errorCode, String message) {
                                            GoldenEyeLogger.debugTagged("GdtNativeAdapter", "onVideoCacheFailed");
                                            // A cache failure reports the load as failed and
                                            // leaves the counter untouched.
                                            onLoadFailed(AdErrorFactory.createInternalError("GdtNative", "onVideoCacheFailed"));
                                        }
                                    });
                                } else {
                                    GoldenEyeLogger.debugTagged("GdtNativeAdapter", "onADLoaded");
                                }
                            }
                            // Drops the loop's own count. Example: three ads, two of them video:
                            // the counter goes 1, 2, 3, then 2 here, and the second onVideoCached
                            // takes it to 0 and finishes. With no video ads it goes from 1 to 0
                            // here and finish is reported at once.
                            if (--pending[0] == 0) {
                                GoldenEyeLogger.debugTagged("GdtNativeAdapter", "adsLoadFinished:" + adList.size());
                                onLoadFinished(adList);
                            }
                        } else {
                            onLoadFailed(AdErrorFactory.createInternalError("GdtNative", "Null ad"));
                        }
                    }

                    @Override
                    public final void onNoAD(AdError error) {
                        // A null error still yields a reason, the text Gdt Error null.
                        String reason = "Gdt Error " + (error == null ? "null" : ("code " + error.getErrorCode() + " Error msg " + error.getErrorMsg()));
                        onLoadFailed(AdErrorFactory.createInternalError("GdtNative", reason));
                    }
                });
                // Start is reported after the listener is attached and before loadData is called.
                notifyStart();
                nativeAd.setVideoADContainerRender(1);
                nativeAd.setVideoPlayPolicy(1);
                GoldenEyeLogger.debugTagged("GdtNativeAdapter", "去请求几条广告？答："+ config.countPerLoad);
                // Requests config.countPerLoad ads; results arrive through the listener above.
                nativeAd.loadData(config.countPerLoad);
            }
        });
    }

    @Override
    public final void release() {
        super.release();
        // Clearing is posted to the main handler, so it runs after any load task already queued
        // there and on the same thread that creates nativeAd.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (adDataList != null) {
                    adDataList = null;
                }
                if (adList != null) {
                    adList = null;
                }
                if (nativeAd != null) {
                    nativeAd = null;
                }
            }
        });
    }
}
