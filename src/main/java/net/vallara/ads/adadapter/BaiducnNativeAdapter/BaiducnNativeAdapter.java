/*
 * Loads one native feed ad for the first configured placement ID on the main thread, using a
 * NativeAdLoader with an extended listener. The first returned ad is wrapped in a NativeFeedAd
 * that is kept in a field and handed to the base class via onLoadFinished. Later exposure and
 * click callbacks from the same listener forward to that stored wrapper, so that listener lives on
 * after the load finishes. initSDK always returns true, and the class adds no release step of its
 * own.
 */
package net.vallara.ads.adadapter.BaiducnNativeAdapter;

import android.content.Context;
import android.util.Log;

import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AdRequestParams;
import com.weldeza.sports.ads.BaiduSdkInitializer;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.NativeAdData;
import com.weldeza.sports.ads.NativeAdErrorCode;
import com.weldeza.sports.ads.NativeAdLoader;
import com.weldeza.sports.ads.NativeFeedAd;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.ThreadHub;

import java.util.ArrayList;
import java.util.List;

public class BaiducnNativeAdapter extends AdAdapter {

    /**
     * Set in onNativeLoad and read by onADExposed and onAdClick, which reach it through the same
     * listener.
     */
    private NativeFeedAd nativeAd;

    public BaiducnNativeAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    public static boolean initSDK(Context context) {
        return true;
    }

    @Override
    public final void initAdapter() {
        config.setAdapterTimes(3600, 20, 1);
    }

    @Override
    public final void doLoad() {
        // All checks and SDK calls run on the main looper, so doLoad returns before any outcome is
        // reported.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // An empty ID array fails with code 15 before the load gate is checked; only
                // ids[0] is used.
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

                    // The SDK is initialised and started on every load before the loader is
                    // created.
                    BaiduSdkInitializer.init();
                    BaiduSdkInitializer.start();

                    NativeAdLoader mAdLoader = new NativeAdLoader(appContext, placementId, new NativeAdLoader.ExtendedListener(){
                        @Override
                        public void onNativeLoad(final List<NativeAdData> ads) {
                            // Only the first returned ad is wrapped; a null or empty list fails
                            // with code 20.
                            if (ads != null && !ads.isEmpty()) {
                                List remoteAds = new ArrayList<>();
                                nativeAd = new NativeFeedAd(config, ads.get(0));
                                remoteAds.add(nativeAd);
                                onLoadFinished(remoteAds);
                            } else {
                                GoldenEyeLogger.debug("baidu ad is null or empty");
                                onLoadFailed(AdErrorFactory.createErrorByCode(20));
                            }
                        }

                        @Override
                        public void onNativeFail(NativeAdErrorCode reason) {
                            // The SDK error code is only logged; the reported error carries fixed
                            // adapter and callback names.
                            GoldenEyeLogger.debug("onNativeFail reason:" + reason.name());
                            onLoadFailed(AdErrorFactory.createInternalError("BaiducnNativeAdapter", "onAdFailed"));
                        }

                        // Video download results and landing-page closing are received but
                        // ignored.
                        @Override
                        public void onVideoDownloadSuccess() {

                        }

                        @Override
                        public void onVideoDownloadFailed() {

                        }



                        @Override
                        public void onADExposed(NativeAdData nativeAdData) {
                            GoldenEyeLogger.debugTagged("testOnShow:", "onShow");
                            nativeAd.refreshAd();
                        }

                        @Override
                        public void onAdClick(NativeAdData nativeAdData) {
                            GoldenEyeLogger.debugTagged("testOnShow:", "onAdClick");
                            nativeAd.notifyAdClicked();
                        }

                        @Override
                        public void onLpClosed() {

                        }
                    });
                    // One ad is requested, matching the use of only the first element in
                    // onNativeLoad.
                    AdRequestParams.Builder builder = new AdRequestParams.Builder();
                    builder.requestCount = 1;
                    AdRequestParams adRequestParams = builder.build();
                    // The start is signalled before load is issued, so it precedes every listener
                    // callback.
                    notifyStart();
                    mAdLoader.load(adRequestParams);
                } catch (Exception e) {
                    // Any exception during SDK setup or loader creation becomes error 9 with the
                    // stack trace in its message.
                    onLoadFailed(AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });
    }
}
