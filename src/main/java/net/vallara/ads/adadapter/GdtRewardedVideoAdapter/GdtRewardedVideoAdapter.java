/*
 * Adapter for Gdt rewarded video that checks the placement id and passes the load to the shared
 * GdtRewardVideoLoader, giving it this adapter. As an AdapterManager.AdapterFactory it also
 * supplies a new GdtRewardVideoAd for its config. Readiness depends on GdtAdInitializer, as in the
 * native adapter.
 */
package net.vallara.ads.adadapter.GdtRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.weldeza.sports.ads.GdtAdInitializer;
import com.weldeza.sports.ads.GdtRewardVideoLoader;
import com.weldeza.sports.ads.GdtRewardVideoAd;
import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdapterManager;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.GoldenEyeLogger;

public class GdtRewardedVideoAdapter extends AdAdapter implements AdapterManager.AdapterFactory {

    public GdtRewardedVideoAdapter(Context context, VendorConfig mConfig) {
        super(context, mConfig);
    }

    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            GoldenEyeLogger.fatal("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable callback) {
        GdtAdInitializer.runWhenInitialized(callback, ThreadHub.SingletonHolder.getInstance().mainHandler);
    }

    @Override
    public final boolean canLoad() {
        return GdtAdInitializer.isInitialized();
    }

    @Override
    public final void initAdapter() {
        config.setAdapterTimes(3600, 100 , 5);
    }

    @Override
    public final void doLoad() {
        // An empty ids array fails with error code 15; otherwise only ids[0] is passed on,
        // together with this adapter.
        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Admob reward Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }

        GdtRewardVideoLoader.getInstance().loadAdapter(config.ids[0], this);

    }

    /**
     * Each call builds a new GdtRewardVideoAd from this adapter's config.
     */
    @Override
    public final AdapterManager.AdapterListener getLoadTimeout() {
        return new GdtRewardVideoAd(config);
    }
}
