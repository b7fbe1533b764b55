/*
 * Loads feed ads for the game list into a shared pool and fills waiting list slots with them. Each
 * slot is the entry at one index in callbacks, positions and loadedFlags, so positions and
 * loadedFlags must be at least as long as callbacks. Ad i in feedAds is bound to callback i once,
 * and then its flag is set. loadAd checks the switch and the slot id, builds the AdSlot and
 * TTAdNative once, and issues one request. The success callback fills free slots and calls loadAd
 * again while the pool is smaller than needLoadCount or than the slot count.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

/************************************  游戏列表信息流广告   **************************************/
public class GameListFeedAdManager {

    // DCL单例
    private static volatile GameListFeedAdManager instance;

    private GameListFeedAdManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static GameListFeedAdManager getInstance() {
        if (instance == null) {
            synchronized (GameListFeedAdManager.class) {
                if (instance == null) {
                    instance = new GameListFeedAdManager();
                }
            }
        }
        return instance;
    }

    public TTAdNative adNative;
    public AdSlot adSlot;
    private String feedCodeId;

    // 业务数据
    public List<TTFeedAd> feedAds = new ArrayList<>();
    public List<FeedAdBinder> callbacks = new ArrayList<>();
    public List<Integer> positions = new ArrayList<>();
    public List<Boolean> loadedFlags = new ArrayList<>();

    /**
     * Target pool size; requests continue until feedAds reaches it and also covers every slot.
     */
    public int needLoadCount;
    /**
     * True only while a request is in flight; it is cleared on entry and in both callbacks, so
     * every early return leaves it false.
     */
    public boolean loading = false;

    /**
     * Counts immediate retries after an error; at most one retry happens before the error is
     * reported.
     */
    private int retryCount = 0;

    public interface FeedAdBinder {

        void bind(TTFeedAd feedAd);
    }

    /**
     * Also called from its own callbacks; each call issues at most one request.
     */
    public final void loadAd() {
        loading = false;

        // Step1: 获取广告开关,开关打开才继续执行
        Boolean gameListAdSwitch = AdConfigUtils.getValue("", "game_list_ad_switch", true, boolean.class);
        if (gameListAdSwitch == false) {
            LogUtils.debug("gamesdk_ttListFeedAdM", "loadAd gameListAdSwitch is false");
            return;
        }
        // Step2: 获取广告的广告位Id,广告位Id不为空才继续执行
        feedCodeId = GameSdkAdConfig.getGameListFeedId();
        if (TextUtils.isEmpty(feedCodeId)) {
            LogUtils.debug("gamesdk_ttListFeedAdM", "loadAd gameListFeedId is empty");
            return;
        }
        // Step3: 构建加载广告的配置对象AdSlot,AdSlot构建一次整个生命周期都可以复用
        if (adSlot == null) {
            // Built only on the first pass that gets this far, so later calls keep the code id
            // read then even if the configured id changes.
            adSlot = new AdSlot.Builder()
                    .setCodeId(feedCodeId)
                    .setSupportDeepLink(true)  // 支持DeepLink
                    .setImageAcceptedSize(600, 150) // 设置广告图片的大小
                    .setRewardName("金币") // 奖励的名称
                    .setRewardAmount(3)  // 奖励的数量
                    .setAdCount(3)  // 期望加载的广告的数量
                    .setUserID("user123") // 用户id
                    .build();
        }
        // Step4: 由TTs广告营销SDK获取真正的广告管理对象TTAdNative,TTAdNative构建一次整个生命周期都可以复用
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(AppContext.get());
            } catch (Exception e) {
                // 因为异常,adNative未初始化
                AdErrorReporter.report("createAdNative-游戏列表信息流",  0, e.getMessage());
            }
            // A failed creation is reported and leaves adNative null, so the next loadAd call
            // tries to create it again.
            if (adNative == null) {
                return;
            }
        }
        // Step5: 调用核心的loadFeedAd()方法进行真正的广告加载
        loading = true;
        LogUtils.debug("gamesdk_ttListFeedAdM", "loadAd mCodeId:" + feedCodeId +
                " mNeedLoadAdSize: " + needLoadCount);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loading = false;
                LogUtils.error("gamesdk_ttListFeedAdM", "loadAd onError" +
                        "mTTAds.size: " + feedAds.size() + " mTryAdTime: " + retryCount +
                        " code: " + code + " message: " + message);
                // Retries once when the pool is still smaller than the slot count. A second
                // failure, or a failure when every slot can already be served, resets the counter
                // and reports the error. E.g. with 2 ads and 5 slots the first error retries and
                // the next one reports.
                if (retryCount > 0 || feedAds.size() >= callbacks.size()) {
                    retryCount = 0;
                    new AdEventReporter().report("", feedCodeId,
                            "", (byte) 21, "游戏列表信息流",
                            "游戏列表信息流", "信息流", "穿山甲");
                    AdErrorReporter.report("onError-游戏列表信息流",  code, message);

                } else {
                    retryCount++;
                    loadAd();
                }
            }
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                loading = false;
                retryCount = 0;
                if (ads == null || ads.size() == 0) {
                    LogUtils.debug("gamesdk_ttListFeedAdM", "loadAd onFeedAdLoad empty ad");
                    // An empty result starts another request straight away and leaves the slots
                    // untouched.
                    loadAd();
                    return;
                }
                // STEP1: 数据加载成功,TTs广告库里面的信息流数据
                feedAds.addAll(ads);
                LogUtils.debug("gamesdk_ttListFeedAdM", "loadAd onFeedAdLoad size: "
                        + ads.size() + " total: " + feedAds.size());

                // STEP2: 如果有空位，填充进去
                int size = feedAds.size();
                int callbackSize = callbacks.size();

                if (callbackSize > 0) {
                    // Walks only indices that have both an ad and a slot, and skips slots already
                    // filled. E.g. with slots 0 to 2 filled by an earlier load and 6 ads now
                    // pooled for 5 slots, only slots 3 and 4 are bound.
                    for (int i = 0; i < size; i++) {
                        if (i >= callbackSize) {
                            break;
                        }
                        boolean loaded = loadedFlags.get(i);
                        // 广告已填充
                        if (loaded == true) {
                            continue;
                        }
                        LogUtils.info("gamesdk_ttListFeedAdM", "updateAd position: "
                                + positions.get(i) + " size: " + size);
                        callbacks.get(i).bind(feedAds.get(i));
                        loadedFlags.set(i, true);
                    }
                }

                // STEP3: 如果广告所需广告池不够,继续请求
                if (size < needLoadCount || size < callbackSize) {
                    loadAd();
                }
            }
        });
    }
}
