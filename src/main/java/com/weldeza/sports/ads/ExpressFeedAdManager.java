/*
 * Keeps one shared pool of template feed ads for a game list and hands them out by index to
 * registered listeners. loadAd first checks a config switch and a configured feed id. It builds
 * the AdSlot and TTAdNative once and requests three ads per call. Each result is appended to ads,
 * and each listener at index i whose filledFlags entry is false receives ads.get(i). Requests then
 * continue until the pool reaches needLoadSize and the listener count. listeners, filledFlags and
 * positions are read at the same index, so the last two need at least as many entries as
 * listeners.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class ExpressFeedAdManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile ExpressFeedAdManager instance;
    private String codeId;
    public TTAdNative adNative;
    public AdSlot adSlot;
    public List<TTNativeExpressAd> ads = new ArrayList<>();
    public List<AdUpdateListener> listeners = new ArrayList<>();
    /**
     * Read as positions.get(i) next to listeners.get(i) and used only for logging.
     */
    public List<Integer> positions = new ArrayList<>();
    /**
     * One flag per listener index; true means that listener already got its ad and is skipped on
     * later loads.
     */
    public List<Boolean> filledFlags = new ArrayList<>();
    /**
     * A minimum pool size: a successful load under this count starts another request.
     */
    public int needLoadSize;
    public boolean loading = false;
    /**
     * Lets an error trigger one retry before it is reported; it is reset to 0 after any success or
     * final failure.
     */
    private int retryCount = 0;

    private ExpressFeedAdManager() {
    }

    public static ExpressFeedAdManager getInstance() {
        if (instance == null) {
            synchronized (ExpressFeedAdManager.class) {
                if (instance == null) {
                    instance = new ExpressFeedAdManager();
                }
            }
        }
        return instance;
    }

    public final void loadAd() {
        // Cleared first so every early return below leaves loading false; it becomes true only
        // once a request is actually sent.
        loading = false;
        boolean gameListAdSwitch = AdConfigUtils.getValue("", "game_list_ad_switch", true, boolean.class);
        if (!gameListAdSwitch) {
            LogUtils.debug("gamesdk_expressFeedAdM", "loadAd gameListAdSwitch is false");
            return;
        }
        codeId = GameSdkAdConfig.getGameListFeedId();
        if (TextUtils.isEmpty(codeId)) {
            LogUtils.debug("gamesdk_expressFeedAdM", "loadAd gameListFeedId is empty");
            return;
        }
        // The slot is built on the first pass that gets this far and is then reused, so later
        // changes to the feed id or configured size do not reach it.
        if (adSlot == null) {
            // Example: a 360 screen width gives 330; height stays 0 unless a configured size
            // replaces both values.
            float expressViewWidth = ViewUtils.getScreenWidth(AppEnv.getContext()) - 30;

            float expressViewHeight = 0;
            if (expressViewWidth <= 0) {
                // 屏幕宽度代码未加载出来，给一个默认的
                expressViewWidth = 330f;
            }
            if (GameSdkAdConfig.getGameListAdSize() != null) {
                // 优先使用配置的尺寸
                expressViewWidth = GameSdkAdConfig.getGameListAdSize().width;
                expressViewHeight = GameSdkAdConfig.getGameListAdSize().height;
            }
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)    // 单位dp
                    .setImageAcceptedSize(600, 150)
                    .setAdCount(3)
                    .build();
        }
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppEnv.getContext());
            } catch (Exception e) {
                // 上报创建失败
                AdErrorReporter.report("createAdNative-游戏列表信息流", 0, e.getMessage());
            }
            // If creation threw, adNative is still null and the method returns with loading false
            // and no callback.
            if (adNative == null) {
                return;
            }
        }
        loading = true;
        LogUtils.debug("gamesdk_expressFeedAdM", "loadAd mCodeId:" + codeId + " mNeedLoadAdSize: " + needLoadSize);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                loading = false;
                LogUtils.error("gamesdk_expressFeedAdM", "loadAd onError mTTAds.size: " + ads.size() + " mTryAdTime: " + retryCount + " code: " + code + " message: " + message);
                // Example: retryCount 0, 1 ad, 3 listeners leads to a retry with retryCount 1. A
                // second error then resets it to 0 and sends both reports.
                if ((retryCount <= 0) && (ads.size() < listeners.size())) {
                    retryCount ++;
                    loadAd();
                } else {
                    retryCount = 0;

                    AdEventReporter adEventReporter = new AdEventReporter();
                    adEventReporter.report("", codeId, "", (byte) 21, "游戏列表信息流", "游戏列表信息流", "模板信息流", "穿山甲");

                    AdErrorReporter.report("onError-游戏列表信息流", code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                loading = false;
                retryCount = 0;
                // An empty result is treated like a shortfall and requests again at once.
                // retryCount was just reset, so this path has no retry count.
                if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                    LogUtils.debug("gamesdk_expressFeedAdM", "loadAd onFeedAdLoad empty ad");
                    loadAd();
                    return;
                }
                ads.addAll(ttNativeExpressAds);
                if (SpUtils.getBoolean("sp_sdk_write_log_switch", false)) {
                    LogUtils.debug("gamesdk_expressFeedAdM", "loadAd onFeedAdLoad size: " + ttNativeExpressAds.size() + " total: " + ads.size());
                }
                int adsSize = ads.size();
                int listenerSize = listeners.size();
                if (listenerSize > 0) {
                    // Ads are never removed, so ad i stays bound to listener i. Example: 3 ads, 2
                    // listeners, flags [true, false] gives only listener 1 ads.get(1); index 2 has
                    // no listener yet.
                    for (int i = 0; i < adsSize; i++) {
                        if ((i >= listenerSize) || filledFlags.get(i)) {
                            continue;
                        }
                        // 更新广告
                        if (SpUtils.getBoolean("sp_sdk_write_log_switch", false)) {
                            LogUtils.info("gamesdk_expressFeedAdM", "updateAd position: " + positions.get(i) + " size: " + adsSize);
                        }
                        listeners.get(i).onAdReady(ads.get(i));
                        filledFlags.set(i, true);
                    }
                }
                // 广告数量不足时继续加载
                if ((adsSize < needLoadSize) || (adsSize < listenerSize)) {
                    loadAd();
                }
            }
        });
    }

    /**
     * Called once per listener index, with the ad at the same index in the pool.
     */
    public interface AdUpdateListener {
        void onAdReady(TTNativeExpressAd ad);
    }
}
