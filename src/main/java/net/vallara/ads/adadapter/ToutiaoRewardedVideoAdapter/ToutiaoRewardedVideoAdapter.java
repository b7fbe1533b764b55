/*
 * Loads Toutiao rewarded video ads for the ad framework. It first checks the configured app id,
 * app name and placement ids, then the load checker, and reports failure with error code 15 or 14
 * if any check fails. It then builds an AdSlot on the main handler and asks the Toutiao SDK to
 * load. On success the SDK ad is wrapped in a ToutiaoRewardedVideoAd and handed to onLoadFinished
 * as a one-element list, while SDK errors go to onLoadFailed. canLoad depends on the shared
 * ToutiaoSdkInitializer state, which initializeSDK starts.
 */
package net.vallara.ads.adadapter.ToutiaoRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.JsonValues;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.ToutiaoRewardedVideoAd;
import com.weldeza.sports.ads.ToutiaoSdkInitializer;
import com.weldeza.sports.ads.VendorConfig;

import java.util.ArrayList;

public class ToutiaoRewardedVideoAdapter extends AdAdapter {
    public ToutiaoRewardedVideoAdapter(final Context context, final VendorConfig config) {
        super(context, config);
    }

    public static boolean initSDK(final Context context) {
        // Returns true without doing any work; SDK setup goes through initializeSDK instead.
        return true;
    }

    public static void initializeSDK(final Application application, final Runnable successCallback) {
        // Setup is delegated to the shared ToutiaoSdkInitializer, the same object whose
        // isInitialized state canLoad and the splash ad read.
        ToutiaoSdkInitializer.initThenRun(successCallback, ThreadHub.SingletonHolder.getInstance().mainHandler);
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
        // Both values default to an empty string, so a missing config key fails the emptiness
        // checks below rather than yielding null.
        String key = AdConfigManager.getStringConfig("", new String[]{"adAdapter", "toutiaorewardedvideo", "appid"});
        String name = AdConfigManager.getStringConfig("", new String[]{"adAdapter", "toutiaorewardedvideo", "appname"});
        if (TextUtils.isEmpty(key)) {
            GoldenEyeLogger.fatal("toutiao rewardedvideo Adapter onLoad() must have appId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            GoldenEyeLogger.fatal("toutiao rewardedvideo Adapter onLoad() must have appName");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        // Only ids[0] is used when building the slot, so at least one placement id is required.
        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("toutiao rewardedvideo Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        }
        // Code 14 separates a refusal by the load checker from code 15, which means missing
        // configuration.
        if (!AdLoadChecker.canLoadAd(appContext, config.adapterConfig)) {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
            return;
        }

        // The checks above run on the caller's thread, so their failures are reported at once; the
        // SDK work itself is posted to the main handler.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = AppState.getContext().getResources().getDisplayMetrics();
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                // Any value other than "vertical", for example "horizontal", gives orient 2; a
                // missing key defaults to vertical and gives 1.
                String orientation = JsonValues.getStringOr(config.extras, "vertical", new String[]{"videoOrientation"});
                TTAdNative mRewardVideoAdLoadAdapter = TTAdSdk
                        .getAdManager().createAdNative(AppState.getContext());
                // 1 is vertical, 2 is horizontal
                int orient = 1;
                if (!orientation.equals("vertical")) {
                    orient = 2;
                }
                // The accepted image size is the full screen in pixels from the app context, for
                // example 1080 by 1920.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.ids[0])
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(width, height)
                        .setOrientation(orient)
                        .build();

                // Start is reported only for requests that passed every check above, just before
                // the SDK call.
                notifyStart();

                mRewardVideoAdLoadAdapter.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int i, String s) {
                        GoldenEyeLogger.debug("toutiao Rewarded Video onError ====> errorCode = " + i + " errorMsg = " + s);
                        // The SDK error code is only logged; the failure passed on carries just
                        // the message.
                        onLoadFailed(AdErrorFactory.createInternalError("toutiaoRewardedVideo", s));
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd adInstance) {
                        ToutiaoRewardedVideoAd ttRewardedVideoAd = new ToutiaoRewardedVideoAd(config, adInstance);
                        // The list always holds exactly one ad per successful load.
                        ArrayList list = new ArrayList<>();
                        list.add(ttRewardedVideoAd);
                        onLoadFinished(list);
                    }

                    @Override
                    public void onRewardVideoCached() {

                    }
                });
            }
        });
    }
}
