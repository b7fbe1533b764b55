/*
 * Process-wide singleton that loads one rewarded video ad through the SDK and relays each SDK
 * callback to the main handler as a small notifier runnable keyed by the ad id. onFirstAdapter
 * checks the activity, the placement ids and load permission, then builds and loads the SDK ad on
 * the main thread. onStart shows the ad if it has not been shown yet, and onStop drops it. The
 * activity reference and the rewardVideoAd field are single fields shared by every id, so a later
 * load replaces the earlier ad.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import net.vallara.ads.adadapter.GdtRewardedVideoAdapter.GdtRewardedVideoAdapter;

public class GdtRewardVideoLoader extends AdapterManager {
    private static GdtRewardVideoLoader instance;
    /**
     * Weak reference to the activity current at load time. GdtRewardVideoAd.getLoadActivity reads
     * it, and get() returns null once that activity has been collected.
     */
    WeakReference<Activity> activityRef;

    private GdtRewardVideoLoader() {
    }

    public static GdtRewardVideoLoader getInstance() {
        if (instance== null) {
            synchronized (GdtRewardVideoLoader.class) {
                if (instance== null) {
                    instance= new GdtRewardVideoLoader();
                }
            }
        }
        return instance;
    }

    private RewardVideoAD rewardVideoAd;

    @Override
    public final void onFirstAdapter(final String adId, AdapterFactory adapterFactory) {
        // The cast requires the factory to be a GdtRewardedVideoAdapter. Its config supplies the
        // ids, extras and adapterConfig used below.
        final VendorConfig config = ((GdtRewardedVideoAdapter) adapterFactory).config;
        this.activityRef = new WeakReference<>(AdsManager.getInstance().getCurrentActivity());
        final Activity loadActivity = this.activityRef.get();
        // Each failed check reports its own error code through onAdapterLoadFailed and returns
        // before anything is posted to the main thread.
        if (loadActivity == null) {
            GoldenEyeLogger.debug("Gdt Interstitial Adapter onLoad() must have activity");
            onAdapterLoadFailed(adId, AdErrorFactory.createErrorByCode(23));
            return;
        }

        if (config.ids.length <= 0) {
            GoldenEyeLogger.fatal("Gdt Interstitial Adapter onLoad() must have plamentId");
            onAdapterLoadFailed(adId, AdErrorFactory.createErrorByCode(15));
            return;
        }

        if (!AdLoadChecker.canLoadAd(AppState.getContext(), config.adapterConfig)) {
            onAdapterLoadFailed(adId, AdErrorFactory.createErrorByCode(14));
            return;
        }

        // These checks run on the caller's thread, while the SDK object is constructed and loaded
        // on the main thread.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                // A missing videoStartMuted key defaults to true, which selects the constructor
                // that takes the extra false argument.
                boolean isVideoMute = JsonValues.getBoolean(config.extras, true, new String[]{"videoStartMuted"});

                RewardVideoADListener adListener = new RewardVideoADListener() {
                    @Override
                    public void onReward() {
                        GoldenEyeLogger.debugTagged("AcbGdtRewardAd", "onAdRewarded");
                        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new FinishNotifier(GdtRewardVideoLoader.this, adId));
                    }

                    @Override
                    public void onADExpose() {

                    }

                    @Override
                    public void onADLoad() {
                        GoldenEyeLogger.debugTagged("AcbGdtRewardAd", "onADLoad");
                    }

                    @Override
                    public void onVideoCached() {
                        GoldenEyeLogger.debugTagged("AcbGdtRewardAd", "onVideoCached");
                        // Only onVideoCached posts the AdapterStarter; onADLoad just logs.
                        // Starting therefore waits for the video to be cached.
                        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new AdapterStarter(GdtRewardVideoLoader.this, adId));
                    }

                    @Override
                    public void onADShow() {
                        GoldenEyeLogger.debugTagged("AcbGdtRewardAd", "onAdDisplayed");
                        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new ReadyNotifier(GdtRewardVideoLoader.this, adId));
                    }

                    @Override
                    public void onADClick() {
                        GoldenEyeLogger.debugTagged("AcbGdtRewardAd", "onAdClicked");
                        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new ShowStartNotifier(GdtRewardVideoLoader.this, adId));
                    }

                    @Override
                    public void onADClose() {
                        GoldenEyeLogger.debugTagged("AcbGdtRewardAd", "onAdClosed");
                        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new ShowSuccessNotifier(GdtRewardVideoLoader.this, adId));
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onError(AdError adError) {
                        String errorMsg = "Gdt Error null";
                        if (adError != null) {
                            errorMsg = "Gdt Error code " + adError.getErrorCode() + " Error msg " + adError.getErrorMsg();
                        }

                        // Example: an error with code 7 and message "x" is reported as "Gdt Error
                        // code 7 Error msg x".
                        onAdapterLoadFailed(adId, AdErrorFactory.createInternalError("GdtRewardedVideo", errorMsg));
                    }
                };

                if (isVideoMute) {
                    rewardVideoAd = new RewardVideoAD(loadActivity, config.ids[0], adListener, false);
                } else {
                    rewardVideoAd = new RewardVideoAD(loadActivity, config.ids[0], adListener);
                }

                ((AdAdapter) adapterFactory).notifyStart();
                rewardVideoAd.loadAD();
            }
        });
    }

    @Override
    public final void onStart() {
        // hasShown keeps one loaded ad from being shown twice. With no loaded ad, this does
        // nothing.
        if (rewardVideoAd!= null && !rewardVideoAd.hasShown()) {
            rewardVideoAd.showAD();
        }
    }

    @Override
    public final void onStop() {
        if (rewardVideoAd!= null) {
            // Clearing the field turns later onStart calls into no-ops until the next load.
            rewardVideoAd= null;
        }
    }

    @Override
    public final boolean isInitialized() {
        // Reports initialized unconditionally, so there is no init step to wait for.
        return true;
    }
}
