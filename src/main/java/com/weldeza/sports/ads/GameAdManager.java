/*
 * Coordinates the ads around one game in an activity: reward videos, full-screen ads,
 * interstitials and banners. The constructor picks ad unit ids, reads per-game config, and builds
 * one SDK client and one reward listener. Reward videos go through loadRewardAd, which takes a
 * cached ad or requests one, then setRewardAd, which attaches the shared listener, then
 * showRewardAd. Closing an ad clears it and starts the next load. interactionProbability decides
 * which of interstitial and full-screen ads are preloaded and tried first. Most load and show
 * methods first check that the activity is still alive.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

public final class GameAdManager {
    /**
     * True only when X5Helper reports ready and the isx5showad flag allows it. It lets the express
     * banner load even when show_express_banner is off, and the template interstitial requires it.
     */
    private boolean x5ShowAd = false;
    /**
     * 100 or more uses only interstitials, 0 or less only full-screen ads, and values in between
     * mix both (see showInteractionAd). It stays 0 if the constructor returned early.
     */
    private int interactionProbability;
    /**
     * Each banner switch counts as on only when it equals 1. Both stay 0 if the constructor
     * returned early.
     */
    private int showNativeBanner;
    private int showExpressBanner;
    public Activity activity;
    private String gameId;

    String rewardAdId;
    private String fullScreenAdId;
    private String interactionAdId;
    private String gameName;

    private ViewGroup interactionContainer;
    /**
     * When both interstitials exist, the template ad wins over the container view in
     * showInteractionAdInternal.
     */
    public TemplateInterstitialAd interactionAd;
    public ToutiaoNativeInterstitialView interactionContainerAd;
    public FullScreenAd fullScreenAd;
    public ViewGroup bannerContainer;
    public NativeBannerController bannerAd;
    public ExpressBannerAd expressBannerAd;
    public TTAdNative ttAdNative;
    /**
     * The loaded reward ad that is ready to show. Null means showRewardAd must start a load or use
     * a substitute. It is cleared in the listener's onAdClose.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Receives the reward and substitute full-screen events; each showRewardAd call replaces it.
     */
    AdEventListener adListener;
    public TTRewardVideoAd.RewardAdInteractionListener rewardAdListener;

    /**
     * Ad unit ids come from the game's H5 extension when that id is non-empty, otherwise from the
     * GameSdkAdConfig defaults. If the activity is already gone, only the ids and containers are set; no
     * config, SDK client or reward listener is created.
     */
    public GameAdManager(Activity activity, GameInfo gameInfo, ViewGroup bannerViewGroup, ViewGroup interactViewGroup) {
        this.activity = activity;
        // gameInfo may be null. Then the name and id stay null and all three default ids are used.
        gameName = gameInfo == null ? null : gameInfo.getName();

        gameId = gameInfo == null ? null : gameInfo.getGameId();

        if (gameInfo == null) {
            rewardAdId = GameSdkAdConfig.defaultRewardAdId();
            fullScreenAdId = GameSdkAdConfig.defaultFullScreenAdId();
            interactionAdId = GameSdkAdConfig.defaultInteractionAdId();
        } else {
            String rewardId = null;
            if (gameInfo.getH5Extend() != null) {
                rewardId = gameInfo.getH5Extend().getRewardVideoID();
            }
            // Each id falls back to the default when the extension is missing or its id is empty.
            // For example, an empty full-video id yields defaultFullScreenAdId().
            rewardAdId = (TextUtils.isEmpty(rewardId) ? GameSdkAdConfig.defaultRewardAdId() : rewardId);

            String fullId = null;
            if (gameInfo.getH5Extend() != null) {
                fullId = gameInfo.getH5Extend().getFullVideoID();
            }
            fullScreenAdId = (TextUtils.isEmpty(fullId) ? GameSdkAdConfig.defaultFullScreenAdId() : fullId);

            String interactId = null;
            if (gameInfo.getH5Extend() != null) {
                interactId = gameInfo.getH5Extend().getExpressInteractionID();
            }
            if (!TextUtils.isEmpty(interactId)) {
                interactionAdId = interactId;
            } else {
                interactionAdId = GameSdkAdConfig.defaultInteractionAdId();
            }
        }
        bannerContainer = bannerViewGroup;
        interactionContainer = interactViewGroup;

        // Returning here leaves the switches at zero and false and ttAdNative null. In that case
        // showInteractionAd goes straight to the full-screen path.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "initAd error activity is null");
            return;
        }

        interactionProbability = AdConfigUtils.getValue(gameId, "interaction_ad_probability", 0, int.class);
        showNativeBanner = AdConfigUtils.getValue(gameId, "show_native_banner", 1, int.class);
        showExpressBanner = AdConfigUtils.getValue(gameId, "show_express_banner", 1, int.class);
        x5ShowAd = X5Helper.isX5Ready() && AdConfigUtils.getValue(gameId, "isx5showad", true, boolean.class);

        LogUtils.info("gamesdk_TTGameAd", "initAd gameId: " + gameId + " mInteractionAdProbability: " + interactionProbability +
                " mShowNativeBanner: " + showNativeBanner+ " mShowExpressBanner: " + showExpressBanner +
                " mIsX5ShowAD：" + x5ShowAd);

        // If this throws, ttAdNative stays null, and loadRewardAd later logs and returns without
        // making a request.
        try {
            ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        } catch (Exception e) {
            AdErrorReporter.report("createAdNative-游戏激励视频", 0, e.getMessage());
        }

        if(TextUtils.isEmpty(rewardAdId))
            rewardAdId = GameSdkAdConfig.defaultRewardAdId();

        if (TextUtils.isEmpty(rewardAdId) || rewardAdListener != null) {
            return;
        }

        // One listener serves every reward ad this manager shows. Its two flags track a single
        // showing and are reset in onAdShow.
        rewardAdListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            boolean rewarded = false;
            boolean barClicked = false;

            @Override
            public void onAdShow() {
                rewarded = false;
                barClicked = false;
                LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd show mRewardVideoADId: " + rewardAdId);
                // The SDK show event is passed on as adListener.onAdClose, and the shown ad is
                // handed to RewardVideoAdCache.remove.
                reportEvent((byte) 1);
                if (adListener != null) {
                    adListener.onAdClose();
                }
                RewardVideoAdCache.getInstance().remove(rewardVideoAd);
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onAdVideoBarClick");
                // Status 5 is reported only on the first bar click of a showing, while status 2
                // and onAdReward fire on every click.
                if(!barClicked) {
                    reportEvent((byte) 5);
                }
                barClicked = true;
                reportEvent((byte) 2);
                if (adListener != null) {
                    adListener.onAdReward();
                }
            }

            @Override
            public void onAdClose() {
                // Only an H5GameActivity carries clearTTRewardFlag; any other activity always takes the
                // else branch.
                boolean clearRewardFlag = GameAdManager.this.activity instanceof H5GameActivity
                        && ((H5GameActivity) GameAdManager.this.activity).clearTTRewardFlag;

                LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onAdClose " +
                        "clearTTRewardFlag: " + clearRewardFlag);

                // clearTTRewardFlag is reset to false here, so only the close that reads it as true takes this
                // branch.
                if (clearRewardFlag) {
                    ((H5GameActivity) GameAdManager.this.activity).clearTTRewardFlag = false;
                    reportEvent((byte) 29);
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                } else {
                    // Here adListener.onAdShow always fires. Status 27 and onAdClick follow only
                    // when neither onVideoComplete nor onRewardVerify ran during this showing.
                    reportEvent((byte) 20);
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                    if (!rewarded) {
                        reportEvent((byte) 27);
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }
                }

                // The closed ad is detached and dropped before loadRewardAd, so the next
                // showRewardAd sees either a newly set ad or null.
                if (rewardVideoAd != null) {
                    rewardVideoAd.setRewardAdInteractionListener(null);
                    rewardVideoAd = null;
                }

                loadRewardAd();
            }

            @Override
            public void onVideoComplete() {
                // A finished video counts as rewarded for the close check, even without
                // onRewardVerify.
                rewarded = true;
                LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onVideoComplete");

                reportEvent((byte) 22);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onVideoError() {
                LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onVideoError");

                reportEvent((byte) 26);
                if (adListener != null) {
                    adListener.onAdComplete();
                }
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                // rewarded is set whatever verify says, so a failed verification also suppresses
                // status 27 on close.
                rewarded = true;
                LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd onRewardVerify verify: " + verify +
                        " amount: " + amount + " name: " + name);

                reportEvent((byte) 23);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.debug("gamesdk_TTGameAd", "rewardVideoAd has onSkippedVideo");

                reportEvent((byte) 25);
                if (adListener != null) {
                    adListener.onAdSkip();
                }
            }
        };
    }


    void reportEvent(byte status) {
        (new AdEventReporter()).report(gameName, rewardAdId, "", status, "游戏激励视频",
                gameName, "激励视频", "穿山甲");
    }

    void setRewardAd(TTRewardVideoAd ad) {
        rewardVideoAd = ad;
        // The ad must be non-null, since the shared listener is set on it directly.
        rewardVideoAd.setRewardAdInteractionListener(rewardAdListener);
    }

    public boolean showRewardAd(AdEventListener listener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "showTTRewardAd activity destroyed");
            return false;
        }

        // The listener is stored before rewardVideoAd is checked. Its onAdError receives the
        // provider label on every call that passes the activity check, before any ad is shown.
        adListener = listener;
        if (adListener != null) {
            adListener.onAdError("穿山甲");
        }

        if (rewardVideoAd == null) {
            // With no loaded ad, the replace_rewardvideo config can substitute a full-screen ad.
            // The substitute's result is returned, and a reward load is still started for the next
            // call.
            boolean replaceRewardFlag = AdConfigUtils.getValue("", "replace_rewardvideo", false, boolean.class);

            boolean showFullScreenAdRes = false;
            if (replaceRewardFlag) {
                // The wrapper passes each event to adListener as read at callback time, so a later
                // showRewardAd redirects them. onAdError only keeps the message in the wrapper.
                AdEventListener tmpListener = new AdEventListener(){
                    String errorMessage;
                    @Override
                    public void onAdShow() {
                        if(null != adListener)
                            adListener.onAdShow();
                    }

                    @Override
                    public void onAdError(String message) {
                        errorMessage = message;
                    }

                    @Override
                    public void onAdClick() {
                        if(null != adListener)
                            adListener.onAdClick();
                    }

                    @Override
                    public void onAdSkip() {
                        if(null != adListener)
                            adListener.onAdSkip();
                    }

                    @Override
                    public void onAdClose() {
                        if(null != adListener)
                            adListener.onAdClose();
                    }

                    @Override
                    public void onAdReward() {
                        if(null != adListener)
                            adListener.onAdReward();
                    }

                    @Override
                    public void onAdComplete() {
                        if(null != adListener)
                            adListener.onAdComplete();
                    }
                };
                showFullScreenAdRes = showFullScreenAd(true, tmpListener);
            }
            LogUtils.info("gamesdk_TTGameAd", "showTTRewardAd replaceRewardADSwitch: " + replaceRewardFlag +
                    " showFullScreenAdRes: " + showFullScreenAdRes);

            // Status 4 is reported whether or not the substitute was shown.
            reportEvent((byte) 4);
            loadRewardAd();
            return showFullScreenAdRes;
        } else {
            // rewardVideoAd is not cleared here but in the listener's onAdClose. A second call
            // before the close therefore reaches this branch again with the same object.
            rewardVideoAd.showRewardVideoAd(activity);
            return true;
        }
    }

    public void loadBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "loadBannerAd activity destroyed");
            return;
        }

        String expressId = GameSdkAdConfig.expressBannerAdId();
        // Express banners take priority when their id exists and either show_express_banner is 1
        // or x5ShowAd is true. Native banners are used only otherwise and need show_native_banner
        // to be 1. For example, with an express id, the switch at 0 and x5ShowAd true, the express
        // banner loads.
        if (!TextUtils.isEmpty(expressId) && (showExpressBanner == 1 || x5ShowAd)) {
            // Each controller is built once and gets bannerContainer only when created; later
            // loads reuse it.
            if (expressBannerAd == null) {
                expressBannerAd = new ExpressBannerAd(activity);
                expressBannerAd.container = bannerContainer;
            }
            expressBannerAd.loadBanner(expressId, gameName, gameId);
        } else {
            String nativeId = GameSdkAdConfig.nativeBannerAdId();
            if (!TextUtils.isEmpty(nativeId) && showNativeBanner == 1) {
                if (bannerAd == null) {
                    bannerAd = new NativeBannerController();
                    bannerAd.container = bannerContainer;
                }
                bannerAd.loadBannerAd(nativeId, gameName, gameId);
            }
        }
    }

    private boolean showInteractionAdInternal() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "showRealInteractionAd activity destroyed");
            return false;
        }

        // A template interstitial reports success as soon as showAd is called. The container view
        // instead returns its own canShow result.
        if (interactionAd != null) {
            interactionAd.showAd();
            return true;
        }

        if (interactionContainerAd != null) {
            return interactionContainerAd.canShow();
        }

        LogUtils.info("gamesdk_TTGameAd", "showTrulyInteractionAd fail to reload InteractionAd");
        // With neither interstitial built, this call fails and a load starts for a later call,
        // which lets showInteractionAd fall back to full-screen.
        loadInteractionAd();
        return false;
    }

    /**
     * Returns true when a load was started, not when an ad arrived. The template interstitial
     * needs a non-empty interactionAdId and x5ShowAd; otherwise the container interstitial is used
     * with the app config's interstitial id.
     */
    private boolean loadInteractionAd() {
        LogUtils.debug("gamesdk_TTGameAd", "loadInteractionAd");

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "loadRealInteractionAd activity destroyed");
            return false;
        }

        if (!TextUtils.isEmpty(interactionAdId) && x5ShowAd) {
            if (interactionAd == null) {
                interactionAd = new TemplateInterstitialAd(activity);
            }
            interactionAd.loadAd(interactionAdId, gameName, gameId);
            return true;
        }

        if (interactionContainer != null) {
            // The container path uses the global SDK config's interstitial id, not
            // interactionAdId.
            String adPosId = CmGameSdk.getConfig().ttInfo.interId;

            if (TextUtils.isEmpty(adPosId)) {
                return false;
            }

            if (interactionContainerAd == null) {
                interactionContainerAd = new ToutiaoNativeInterstitialView(interactionContainer);
            }
            ToutiaoNativeInterstitialView interstitialAdView2 = interactionContainerAd;
            try {
                interstitialAdView2.posId = adPosId;
                interstitialAdView2.gameName = gameName;
                interstitialAdView2.gameId = gameId;
                // Ads loaded earlier and the current one are dropped before loading, so each call
                // starts from an empty list.
                interstitialAdView2.loadedAds.clear();
                interstitialAdView2.currentAd = null;
                interstitialAdView2.loadAd();
            }catch (Exception e){
                // load errors are ignored
            }
            return true;
        }

        LogUtils.info("gamesdk_TTGameAd", "loadInteractionAd error mInteractionAdContainer is null");
        return false;
    }

    public boolean showInteractionAd() {
        // With probability 30, a draw of 30 or less tries the interstitial first and then
        // full-screen; a larger draw tries full-screen first and then the interstitial. At 100 or
        // more, or 0 or less, only one kind is tried and there is no draw.
        if (interactionProbability >= 100) {
            return showInteractionAdInternal();
        }

        if (interactionProbability <= 0) {
            return showFullScreenAd(false, null);
        }

        if (RandomUtils.nextInt(100) <= interactionProbability) {
            boolean showRes = showInteractionAdInternal();
            if (showRes) {
                return true;
            } else {
                return showFullScreenAd(false, null);
            }
        }

        boolean showRes = showFullScreenAd(false, null);
        if (showRes) {
            return true;
        } else {
            return showInteractionAdInternal();
        }
    }

    public boolean showBannerAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "showBannerAd activity destroyed");
            return false;
        }

        // The express controller is checked first, so a native banner shows only when no express
        // controller was ever created. With neither, a load starts and this call returns false.
        if (expressBannerAd != null) {
            return expressBannerAd.showBanner();
        } else if (bannerAd != null) {
            return bannerAd.showBanner();
        } else {
            loadBannerAd();
            return false;
        }
    }

    public void loadAds() {
        // Preloads what showInteractionAd can use: only the interstitial at 100 or above, only the
        // full-screen ad at 0 or below, and both otherwise.
        if (interactionProbability >= 100) {
            loadInteractionAd();
        } else if (interactionProbability <= 0) {
            loadFullScreenAd();
        } else {
            loadInteractionAd();
            loadFullScreenAd();
        }
    }

    void loadFullScreenAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "loadFullScreenAD activity destroyed");
            return;
        }

        if (TextUtils.isEmpty(fullScreenAdId)) {
            LogUtils.info("gamesdk_TTGameAd", "loadFullScreenAD fullScreenAdID is null");
            return;
        }

        // One FullScreenAd is reused, and each call starts another load on it with the current
        // ids.
        if (fullScreenAd == null) {
            fullScreenAd = new FullScreenAd(activity);
        }
        fullScreenAd.loadAd(fullScreenAdId, gameName, gameId);
    }

    private boolean showFullScreenAd(boolean realShow, AdEventListener adEventListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "showFullScreenAD activity destroyed");
            return false;
        }

        // realShow and the listener are passed through unchanged. Without a FullScreenAd the call
        // fails and a load starts for next time.
        if (fullScreenAd != null) {
            boolean showRes = fullScreenAd.show(realShow, adEventListener);
            LogUtils.info("gamesdk_TTGameAd", "showFullScreenAD showRes: " + showRes);
            return showRes;
        }
        LogUtils.info("gamesdk_TTGameAd", "showFullScreenAD fail to reload fullScreeAd");
        loadFullScreenAd();
        return false;
    }

    public void loadRewardAd() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.info("gamesdk_TTGameAd", "loadRewardAd activity destroyed");
            return;
        }

        LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd mRewardVideoADId: " + rewardAdId);

        if (TextUtils.isEmpty(rewardAdId)) {
            // An empty id reports status 28 and stops before the cache lookup and any request.
            reportEvent((byte) 28);
            return;
        }

        // 优先从视频缓存池中取广告
        TTRewardVideoAd tttemp = RewardVideoAdCache.getInstance().acquire();
        if (tttemp != null) {
            LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd peek return");
            // A cached ad is used as it is, and no request is made.
            setRewardAd(tttemp);
            return;
        }

        LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd init ad slot and mRewardVideoADId: " + rewardAdId);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(rewardAdId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("增加玩游戏次数")
                .setRewardAmount(1)
                .setUserID("")
                .setMediaExtra("")
                .setOrientation(1)
                .setExpressViewAcceptedSize(500, 500)
                .build();

        // The slot is built before this check, so it is discarded when there is no client.
        if (ttAdNative == null) {
            LogUtils.error("gamesdk_TTGameAd", "loadRewardAd init mTTAdNative is null");
            return;
        }
        ttAdNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.error("gamesdk_TTGameAd", "loadRewardAd onError code: " + code + " message: " + message);
                reportEvent((byte) 21);
                AdErrorReporter.report("onError-游戏激励视频", code, message);
                try {
                    // When replace_rewardvideo is on, a failed reward load preloads a full-screen
                    // ad so the substitute path in showRewardAd has one. Exceptions here are only
                    // logged.
                    boolean replaceRewardFlag = AdConfigUtils.getValue("", "replace_rewardvideo", false, boolean.class);
                    if (replaceRewardFlag) {
                        loadFullScreenAd();
                    }
                } catch (Exception e) {
                    LogUtils.error("gamesdk_TTGameAd", "loadRewardAd onError exception: " + e.getMessage());
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd onRewardVideoAdLoad");
                // The new ad is added to the cache and becomes current at once; onAdShow later
                // hands it to the cache's remove.
                RewardVideoAdCache.getInstance().add(ad);
                setRewardAd(ad);
            }

            @Override
            public void onRewardVideoCached() {
                LogUtils.debug("gamesdk_TTGameAd", "loadRewardAd onRewardVideoCached");
            }
        });
    }
}
