/*
 * Loads one interstitial ad through the com.qq.e SDK, choosing at load time between the unified
 * 2_0 interface and the older InterstitialAD, and reports it to the AdAdapter base as a
 * one-element list. doLoad first requires an appid from AdConfigManager, a non-empty config.ids
 * and AdLoadChecker approval. It then captures a weak activity reference and posts the SDK work to
 * the main handler. Whichever listener delivers stores a GdtInterstitialAd in currentAd, and the
 * unified listener forwards later click, exposure and close events to it. canLoad holds loading
 * back until GdtAdInitializer reports the SDK initialized.
 */
package net.vallara.ads.adadapter.GdtInterstitialAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.weldeza.sports.ads.ActivityStack;
import com.weldeza.sports.ads.AdsManager;
import com.weldeza.sports.ads.BaseAd;
import com.weldeza.sports.ads.GdtAdInitializer;
import com.weldeza.sports.ads.GdtInterstitialAd;
import com.weldeza.sports.ads.AdAdapter;
import com.weldeza.sports.ads.AdErrorFactory;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.AdLoadChecker;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.ThreadHub;
import com.weldeza.sports.ads.GoldenEyeLogger;
import com.weldeza.sports.ads.JsonValues;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GdtInterstitialAdapter extends AdAdapter {
    /**
     * The ad from the latest delivery, overwritten on each one; unified click, exposure and close
     * callbacks act on it, so they rely on a delivery callback having set it first.
     */
    private GdtInterstitialAd currentAd;
    /**
     * Default for the interstitialApi key in config.extras; the key is read fresh in each load
     * task, so when it is missing the unified path is taken.
     */
    private String interstitialApi = "2_0";
    /**
     * The older interface's ad; set only when that path is chosen, and passed to the wrapper on
     * receive.
     */
    private InterstitialAD interstitialAD;
    /**
     * The unified interface's ad; set only on the 2_0 path, and read back by its listener when
     * building the wrapper.
     */
    private UnifiedInterstitialAD unifiedAD;

    public GdtInterstitialAdapter(Context context, VendorConfig config) {
        super(context, config);
    }

    /**
     * Succeeds when SDK_INT is 9 or higher; on lower levels it logs and returns false.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT >= 9) {
            return true;
        }
        GoldenEyeLogger.fatal("Failed to Create Ad, The Android version wasn't supported! Baidu support version is 9");
        return false;
    }

    public static void initializeSDK(Application context, Runnable initCallback) {
        GdtAdInitializer.runWhenInitialized(initCallback, ThreadHub.SingletonHolder.getInstance().mainHandler);
    }

    @Override
    public final boolean canLoad() {
        return GdtAdInitializer.isInitialized();
    }

    @Override
    public final void initAdapter() {
        // Same first two timing values as the banner adapter, with 5 in place of 1 as the last.
        this.config.setAdapterTimes(3600, 100, 5);
    }

    @Override
    public final void doLoad() {
        // The appid sits under adAdapter, gdtinterstitial, appid with an empty default, so a
        // missing entry fails via TextUtils.isEmpty with code 15, the same code as an empty ids
        // array.
        final String appid = AdConfigManager.getStringConfig("", new String[]{"adAdapter", "gdtinterstitial", "appid"});
        if (TextUtils.isEmpty(appid)) {
            GoldenEyeLogger.fatal("Gdt Interstitial Adapter onLoad() must have appId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        } else if (this.config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Gdt Interstitial Adapter onLoad() must have plamentId");
            onLoadFailed(AdErrorFactory.createErrorByCode(15));
            return;
        } else if (AdLoadChecker.canLoadAd(this.appContext, this.config.adapterConfig)) {
            // videoAdType defaults to "image". Image ads take the top activity from
            // ActivityStack, and other types take AdsManager's current activity. The reference
            // is weak, so the activity can be gone by the time the posted task reads it.
            final String videoAdType = JsonValues.getStringOr(this.config.extras, "image", new String[]{"videoAdType"});
            final WeakReference<Activity> activityRef;
            if (videoAdType.equals("image")) {
                activityRef = new WeakReference<>(ActivityStack.getTopStartedActivity());
            } else {
                AdsManager.getInstance();
                activityRef = new WeakReference<>(AdsManager.getCurrentActivity());
            }
            ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // The local shadows the field. Only the exact value "2_0" selects the unified
                    // interface; any other, such as "2.0" or "1_0", falls through to
                    // InterstitialAD.
                    String interstitialApi = JsonValues.getStringOr(GdtInterstitialAdapter.this.config.extras, GdtInterstitialAdapter.this.interstitialApi, new String[]{"interstitialApi"});
                    GoldenEyeLogger.debug("Gdt Interstitial Adapter:" + interstitialApi + ", videoAdType:" + videoAdType);
                    if (interstitialApi.equals("2_0")) {
                        // The unified interface takes only the activity and the first placement
                        // id; the appid is used only by the older path.
                        GdtInterstitialAdapter.this.unifiedAD = new UnifiedInterstitialAD(activityRef.get(), GdtInterstitialAdapter.this.config.ids[0], new UnifiedInterstitialADListener() {
                            @Override
                            public final void onADReceive() {
                                // In the unified path the callback that delivers the ad depends on
                                // videoAdType. "image" delivers on receive and "fullscreenvideo"
                                // delivers on video cached. Any other value is loaded as full
                                // screen and is also delivered on video cached.
                                GoldenEyeLogger.debugTagged("GdtInterstitialAdapter", "AcbGdtInterstitialAd onADReceive，是图文吗？答：" + videoAdType.equals("image"));
                                if (videoAdType.equals("image")) {
                                    // The last constructor argument marks the ad as video: false
                                    // here, true when delivered from onVideoCached.
                                    GdtInterstitialAdapter.this.currentAd = new GdtInterstitialAd(GdtInterstitialAdapter.this.config, GdtInterstitialAdapter.this.unifiedAD, activityRef.get(), false);
                                    List<BaseAd> ads = new ArrayList<>();
                                    ads.add(GdtInterstitialAdapter.this.currentAd);
                                    GdtInterstitialAdapter.this.onLoadFinished(ads);
                                }
                            }

                            @Override
                            public final void onVideoCached() {
                                GoldenEyeLogger.debugTagged("GdtInterstitialAdapter", "AcbGdtInterstitialAd onVideoCached，是视频吗？答：" + videoAdType.equals("fullscreenvideo"));
                                if (!videoAdType.equals("image")) {
                                    GdtInterstitialAdapter.this.currentAd = new GdtInterstitialAd(GdtInterstitialAdapter.this.config, GdtInterstitialAdapter.this.unifiedAD, activityRef.get(), true);
                                    List<BaseAd> ads = new ArrayList<>();
                                    ads.add(GdtInterstitialAdapter.this.currentAd);
                                    GdtInterstitialAdapter.this.onLoadFinished(ads);
                                }
                            }

                            @Override
                            public final void onADClicked() {
                                GoldenEyeLogger.debugTagged("GdtInterstitialAdapter", "AcbGdtInterstitialAd adClicked");
                                GdtInterstitialAdapter.this.currentAd.handleClick();
                            }

                            @Override
                            public final void onADExposure() {
                                GoldenEyeLogger.debugTagged("GdtInterstitialAdapter", "AcbGdtInterstitialAd adImpression");
                                GdtInterstitialAdapter.this.currentAd.notifyShown();
                            }

                            @Override
                            public final void onADOpened() {
                                GoldenEyeLogger.debugTagged("GdtInterstitialAdapter", "AcbGdtInterstitialAd adDisplayed");
                            }

                            @Override
                            public final void onADLeftApplication() {
                            }

                            @Override
                            public final void onADClosed() {
                                GoldenEyeLogger.debugTagged("GdtInterstitialAdapter", "AcbGdtInterstitialAd adClosed");
                                GdtInterstitialAdapter.this.currentAd.handleClose();
                            }

                            @Override
                            public final void onNoAD(AdError error) {
                                String msg;
                                // A null error still fails the load, with a fixed message.
                                if (error == null) {
                                    msg = "Gdt Error null";
                                } else {
                                    msg = "Gdt Error code " + error.getErrorCode() + " Error msg " + error.getErrorMsg();
                                }
                                GdtInterstitialAdapter.this.onLoadFailed(AdErrorFactory.createInternalError("GdtInterstitial", msg));
                            }
                        });
                        // notifyStart runs after the listener is attached; image ads then load
                        // with loadAD and return, so the video options below apply only to other
                        // types.
                        GdtInterstitialAdapter.this.notifyStart();
                        if (videoAdType.equals("image")) {
                            GdtInterstitialAdapter.this.unifiedAD.loadAD();
                            return;
                        }
                        // Video ads autoplay muted unless videoStartMuted in extras is false. Play
                        // policy 1 is set both in the option and on the ad before loadFullScreenAD
                        // starts the request.
                        VideoOption mVideoOption = new VideoOption.Builder().setAutoPlayMuted(JsonValues.getBoolean(GdtInterstitialAdapter.this.config.extras, true, new String[]{"videoStartMuted"})).setAutoPlayPolicy(1).build();
                        GdtInterstitialAdapter.this.unifiedAD.setVideoOption(mVideoOption);
                        GdtInterstitialAdapter.this.unifiedAD.setVideoPlayPolicy(1);
                        GdtInterstitialAdapter.this.unifiedAD.loadFullScreenAD();
                        return;
                    }
                    // The older interface needs the appid as well as the first placement id, and
                    // delivers on onADReceive whatever videoAdType says.
                    GdtInterstitialAdapter.this.interstitialAD = new InterstitialAD(activityRef.get(), appid, GdtInterstitialAdapter.this.config.ids[0]);
                    // Only receive and failure are handled on this path; clicks, exposure and
                    // closing are not forwarded to currentAd.
                    GdtInterstitialAdapter.this.interstitialAD.setADListener(new AbstractInterstitialADListener() {
                        @Override
                        public final void onADReceive() {
                            // This wrapper is built with the three-argument constructor, without
                            // the video flag the unified path passes.
                            GdtInterstitialAdapter.this.currentAd = new GdtInterstitialAd(GdtInterstitialAdapter.this.config, GdtInterstitialAdapter.this.interstitialAD, activityRef.get());
                            List<BaseAd> ads = new ArrayList<>();
                            ads.add(GdtInterstitialAdapter.this.currentAd);
                            GdtInterstitialAdapter.this.onLoadFinished(ads);
                        }

                        @Override
                        public final void onNoAD(AdError error) {
                            String msg;
                            if (error == null) {
                                msg = "Gdt Error null";
                            } else {
                                msg = "Gdt Error code " + error.getErrorCode() + " Error msg " + error.getErrorMsg();
                            }
                            GdtInterstitialAdapter.this.onLoadFailed(AdErrorFactory.createInternalError("GdtInterstitial", msg));
                        }
                    });
                    GdtInterstitialAdapter.this.notifyStart();
                    GdtInterstitialAdapter.this.interstitialAD.loadAD();
                }
            });
        } else {
            onLoadFailed(AdErrorFactory.createErrorByCode(14));
        }
    }
}
