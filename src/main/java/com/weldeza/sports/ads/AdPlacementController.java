/*
 * Keeps one placement's pool of loaded ads, ordered from highest to lowest CPM, and decides when
 * more ads should be loaded. A StrategyLoader supplies the waterfall. Three load strategies are
 * built on it: plain loading, higher-CPM loading and preemption, and a later one does not start
 * while an earlier one is running. Loaded ads arrive through onStrategyLoaded or onResult. They
 * are inserted into the pool, loader requests that are waiting get served, and listeners are told
 * on the main handler. Callers take ads with fetchAds. Most other changes are posted to the
 * placement handler and end in refreshAdState, which re-evaluates every strategy. Screen,
 * connectivity and session broadcasts drive preloading through checkScreenState.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdPlacementController implements IntentHandler, StrategyLoader.ResultListener, BaseAdStrategy.StrategyListener {

    /**
     * Fetched lazily by isNetworkAvailable and kept for later calls.
     */
    private ConnectivityManager connectivityManager;
    public PlacementConfig config;
    StrategyLoader baseStrategy;
    AdLoadStrategy loadStrategy;
    private AdPlacementManager manager;
    HigherCpmLoadStrategy higherCpmStrategy;
    /**
     * Loader requests still waiting for ads. While any entry is here, needsLoad is true and the
     * load strategy is named "loader". Entries are dropped once fetchRemaining returns 0, failed
     * when the load strategy fails, and failed and cleared by RemoveAdRunnable.
     */
    List<PlacementAdLoader> pendingRequests = new ArrayList<PlacementAdLoader>();
    /**
     * addAdsToPool keeps this list in descending CPM order, so the head is the best ad; getTopCpm
     * and getMaxCpm depend on that order.
     */
    LinkedList<BaseAd> adPool = new LinkedList<BaseAd>();
    PreemptionLoadStrategy preemptionStrategy;
    /**
     * Ads still wanted by a preload. PreloadRunnable sets it, growth of the pool lowers it, and
     * resetPreload sets it to -1. Only a positive value counts as an active target.
     */
    int preloadCount = 0;
    /**
     * Set by RemoveAdRunnable; once true, broadcasts posted to handle are ignored.
     */
    boolean released = false;
    /**
     * Set by ReleaseRunnable when a strategy was still busy; onStrategyFailed and destroy finish
     * the release by removing the controller from LoadWatcher.
     */
    boolean pendingRelease;
    /**
     * The last connectivity state seen by handle. It starts false, so the first connected
     * broadcast counts as a change.
     */
    private boolean lastNetworkConnected;

    /**
     * 按优先级排列的策略，排在前面的策略运行时后面的策略不启动
     */
    private List<BaseAdStrategy> strategies;
    /**
     * Guarded by its own monitor rather than the controller's lock; notifyListeners works on a
     * copy.
     */
    public final ArrayList<PriorityListener> listeners = new ArrayList<PriorityListener>();
    /**
     * requestInitiative(null) sets this to whether isNetworkAvailable holds, and resetPreload
     * clears it. Together with a positive computeLoadCount it makes needsLoad true.
     */
    boolean hasInitiativeRequest;
    /**
     * Static, so it is shared by every controller. It rises each time a strategy is started and
     * falls, never below zero, in onStrategyFailed.
     */
    static int loadingCount;

    /**
     * 调用fetchads的次数
     */
    int callFetchCount = 0;
    /**
     * 成功广告次数
     */
    private int fetchSuccessCount = 0;

    /**
     * 预加载的CPM
     */
    float preloadCpm = -1f;
    private ErrorResult lastLoadError;

    public AdPlacementController(PlacementConfig config, AdPlacementManager manager) {
        GoldenEyeLogger.debug("AcbAdPlacementController  construct  " + this);
        GoldenEyeLogger.debug("AcbAdPlacementController  construct  isPreload  " + (config != null && config.preload != null));
        this.config = config;
        this.manager = manager;
        // The base strategy must exist before the three load strategies, because each of them is
        // built from its waterfall result.
        getBaseStrategy();

        // List order is the priority that canStrategyLoad checks: load first, then higher CPM,
        // then preemption.
        strategies = new ArrayList<BaseAdStrategy>();
        strategies.add(getLoadStrategy());
        strategies.add(getHigherCpmStrategy());
        strategies.add(getPreemptionStrategy());

        // 找回上次保存的预览成功和预览次数的数值
        fetchSuccessCount = PrefsStore.getInstance().getInt("fetchSuccessCount", 0);
        callFetchCount = PrefsStore.getInstance().getInt("callFetchCount", 0);
        AdChanceTracker.reportDeadAds(this.config);
        // Screen-off is always watched. Connectivity is watched only for app or session preload,
        // session start and end only for session preload, and screen-on only for app preload.
        // ShowAdRunnable rebuilds the same filter when the config changes.
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_SCREEN_OFF);
        if (this.config.hasAppPreload() || this.config.hasSessionPreload()) {
            f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (this.config.hasSessionPreload()) {
                f.addAction("net.acb.diverse.session.SESSION_START");
                f.addAction("net.acb.diverse.session.SESSION_END");
            }
            if (this.config.hasAppPreload()) {
                f.addAction(Intent.ACTION_SCREEN_ON);
            }
            // The first checkScreenState is posted so that preloading follows the current screen
            // and session state without waiting for a broadcast.
            ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkScreenState();
                }
            });
        }
        BroadcastRegistry.register(this, f);
    }

    /**
     * toLoad is computed once and reused for both checks. Because needsLoad is the exact opposite
     * of shouldSkipLoad, the inner check always passes once the outer one does. The strategy name
     * records why loading runs: waiting loader requests come before a preload count, and "auto"
     * covers the rest.
     */
    private void refreshLoadStrategy() {
        int toLoad = this.computeLoadCount();
        if (!this.baseStrategy.isLoaded() && !this.shouldSkipLoad(toLoad)) {
            if (this.needsLoad(toLoad)) {
                if (this.pendingRequests.size() > 0) {
                    this.getLoadStrategy().setStrategyName("loader");
                } else if (this.preloadCount > 0) {
                    this.getLoadStrategy().setStrategyName("preload");
                } else {
                    this.getLoadStrategy().setStrategyName("auto");
                }

                // Each start is matched by a decrement in onStrategyFailed.
                loadingCount++;
                this.getLoadStrategy().startDefault();
                if (GoldenEyeLogger.isDebuggable()) {
                    GoldenEyeLogger.debugTagged("AdPlacementController", "Start AdLoad Strategy");
                }
            }

        } else {
            // The strategy is stopped whenever the base strategy reports isLoaded or nothing needs
            // loading.
            this.getLoadStrategy().stopLoad();
            if (GoldenEyeLogger.isDebuggable()) {
                GoldenEyeLogger.debugTagged("AdPlacementController", "Stop AdLoad Strategy");
            }
        }
    }

    /**
     * A preload that has a CPM target yields 0 here, because the higher-CPM strategy handles it
     * instead. Otherwise a positive preloadCount wins. For non-initiative preload the result is
     * inventory minus pool size; for example, inventory 4 with 1 pooled ad gives 3. The result is
     * negative when the pool holds more than the inventory.
     */
    private int computeLoadCount() {
        int toLoad = 0;
        if (this.config.hasPreload() && !(preloadCpm > 0)) {
            if (preloadCount > 0) {
                toLoad = preloadCount;
            } else if (!config.hasInitiativePreload()) {
                toLoad = this.config.preload.inventory - this.adPool.size();
            }
        }
        return toLoad;
    }


    /**
     * 释放池中的广告并注销广播处理
     */
    final synchronized void destroy() {
        // manager is cleared after removeLoader, so a second destroy skips it. Every pooled ad is
        // released before the pool is cleared, and a deferred release is completed before
        // broadcasts are unregistered.
        GoldenEyeLogger.debug("AcbAdPlacementController  destory  " + this);
        if (this.manager != null) {
            manager.removeLoader(this);
            manager = null;
        }

        if (adPool != null) {
            for (BaseAd ad : adPool) {
                if (ad != null) {
                    ad.release();
                }
            }
            adPool.clear();
        }
        if (pendingRelease) {
            LoadWatcher.removeLoadingAd(this);
            pendingRelease = false;
        }
        BroadcastRegistry.unregister(this);
    }

    private synchronized boolean isAdPoolEmpty() {
        return adPool.isEmpty();
    }



    /**
     * -1 for both fields means no preload target, because computeLoadCount and
     * refreshHigherCpmStrategy only act on positive values. refreshAdState runs inline on the
     * caller's thread here.
     */
    final void resetPreload() {
        this.preloadCount = -1;
        this.preloadCpm = -1;
        this.hasInitiativeRequest = false;
        this.refreshAdState();
    }

    /**
     * Created lazily under the controller's lock, so only one instance ever exists; its callbacks
     * come back to this controller.
     */
    final synchronized AdLoadStrategy getLoadStrategy() {
        if (this.loadStrategy == null) {
            this.loadStrategy = new AdLoadStrategy(getBaseStrategy().getWaterfallResult(), this.config.loadStrategy);
            this.loadStrategy.setPlacement(this.config);
            this.loadStrategy.listener = this;
        }
        return this.loadStrategy;
    }

    /**
     * Reads the first vendor of each waterfall tier and returns the largest of their CPMs. Tiers
     * with no vendors are skipped, and 0 is returned when nothing qualifies; tiers led by 1.5 and
     * 3.0 give 3.0.
     */
    static float maxWaterfallCpm(PlacementConfig.PoolConfig pools) {
        float max = 0;
        for (int i = 0; i < pools.waterfall.size(); i++) {
            if (!pools.waterfall.get(i).vendors.isEmpty()) {
                float cpm = pools.waterfall.get(i).vendors.get(0).cpm;
                if (cpm > max) {
                    max = cpm;
                }
            }
        }
        return max;
    }

    /**
     * Returns 0 before any fetch. For example, 3 successes in 4 calls gives 0.75.
     */
    public final float getFetchSuccessRate() {
        if (callFetchCount == 0) {
            return 0f;
        }
        return (float) fetchSuccessCount / callFetchCount;

    }

    /**
     * A null argument removes the head of the pool, which is the best ad, and does nothing when
     * the pool is empty. Both expiry listeners are cleared first so that a later expiry callback
     * cannot remove the ad a second time.
     */
    synchronized void removeAd(BaseAd ad) {
        if (ad != null) {
            ad.setAdExpireListener(null);
            ad.setAdCacheExpireListener(null);

            adPool.remove(ad);
        } else if (adPool.size() > 0) {
            ad = adPool.get(0);
            ad.setAdExpireListener(null);
            ad.setAdCacheExpireListener(null);

            adPool.remove(0);
        } else {
            ad = null;
        }
        AdChanceTracker.reportAdsCount(this.config, adPool.size());
        // Only expired ads are released and reported as discarded. Ads taken out by doFetchAds are
        // not expired and are left to the caller.
        if (ad != null && ad.isExpired()) {
            Map<String, String> params = AdChanceTracker.buildPlacementParams(ad.getVendorConfig());
            params.put("reason", "expired");
            AdChanceTracker.reportRepeatedEvent("ad_discard", params, 1);
            ad.release();
        }
        if (GoldenEyeLogger.isDebuggable()) {
            GoldenEyeLogger.debugTagged("AdPlacementController Inventory", "Ad Inventory : " + this.adPool.size() + "   :removed");
        }
        // Strategies are re-evaluated later on the placement handler, after this removal and any
        // others queued before it.
        ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshAdState();
            }
        });
    }

    public final synchronized List<BaseAd> fetchAds(int limit, PlacementAdLoader forLoader, String uiTag) {
        return doFetchAds(limit, forLoader, uiTag);
    }

    /**
     * Asks the controller, on its thread, to keep count ads ready.
     */
    final void preLoad(int count, Context context) {
        ThreadHub.SingletonHolder.getInstance().placementHandler.post(new PreloadRunnable(this, count, context));
    }

    /**
     * Queues the loader's request on the controller's thread and refreshes the strategies.
     */
    final void refreshIfNeed(Context context, PlacementAdLoader request) {
        ThreadHub.SingletonHolder.getInstance().placementHandler.post(new InitiativeRequestRunnable(this, context, request));
    }

    /**
     * A non-null request is queued as a waiting loader. A null request instead sets the preload
     * flag from network availability, so an offline device never asks for preload. Exceptions are
     * swallowed, and the finally block always stops the trace.
     */
    static void requestInitiative(AdPlacementController controller, PlacementAdLoader request) {
        String trace = PerformanceTraceManager.startTrace("load_controller_thread");
        try {
            if (request != null) {
                GoldenEyeLogger.debugTagged("AcdAd-Test", request.placementName + ": initiative request");
                controller.pendingRequests.add(request);
            } else {
                if (controller.isNetworkAvailable()) {
                    controller.hasInitiativeRequest = true;
                } else {
                    controller.hasInitiativeRequest = false;
                }
            }
            controller.refreshAdState();
        } catch (Exception e) {
        } finally {
            PerformanceTraceManager.stopTrace(trace);
        }
    }

    private void refreshHigherCpmStrategy() {
        GoldenEyeLogger.debugTagged(getClass().getName(), "higherCPMStrategyModified");
        // Runs only for a preload with both a positive count and a CPM target, which
        // PreloadRunnable sets when the pool already holds enough ads. It also waits until the
        // plain load strategy is not running.
        if (this.config.hasPreload() && this.canStrategyLoad(this.getHigherCpmStrategy())
                && preloadCount > 0 && preloadCpm > 0) {
            loadingCount++;
            this.getHigherCpmStrategy().start(preloadCpm);
        } else {
            this.getHigherCpmStrategy().stopLoad();
        }
    }

    /**
     * 池中有广告时才以池中最高CPM启动抢占策略，否则停止该策略
     */
    private void refreshPreemptionStrategy() {
        GoldenEyeLogger.debugTagged(getClass().getName(), "preemptionStrategyModified");
        // getMaxCpm gives the CPM of the best ad that has not expired, so preemption looks for ads
        // that beat the current pool.
        if (this.config.preemption.enable
                && this.canStrategyLoad(this.getPreemptionStrategy()) && !isAdPoolEmpty()) {
            loadingCount++;
            this.getPreemptionStrategy().start(getMaxCpm());
        } else {
            this.getPreemptionStrategy().stopLoad();
        }
    }


    /**
     * The pool description is built only when logging is enabled.
     */
    private synchronized void logAdPool() {
        if (GoldenEyeLogger.isLoggable()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Placement—> ").append(this.config.placementId).append(", Ad in pool:{ ");
            for (BaseAd ad : adPool) {
                sb.append("[ad ").append(ad.getVendorConfig().joinIds()).append(" ], ");
            }
            sb.append("} END");
            GoldenEyeLogger.logAd(sb.toString());
        }
    }

    /**
     * Posted, so the removal and re-evaluation happen on the placement handler; a null request
     * does nothing.
     */
    final void cancelRequest(final PlacementAdLoader request) {
        ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request != null) {
                    GoldenEyeLogger.debugTagged("AcdAd-Test", request.placementName + ": cancelled");
                    pendingRequests.remove(request);
                    refreshAdState();
                }
            }
        });
    }

    public interface PriorityListener {
        int getPriority();

        void onPoolChanged();
    }

    /**
     * The head ad has the highest CPM because of the pool order; an empty pool gives 0.
     */
    public final synchronized float getTopCpm() {
        if (adPool.isEmpty()) {
            return 0;
        }
        return adPool.getFirst().getCpmInfo();

    }


    private void notifyListeners() {
        // Callbacks run on the main handler, not the placement handler.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Set<PriorityListener> localSet;
                synchronized (listeners) {
                    // The copy is taken under the lock so that callbacks run without holding it
                    // and may remove themselves. The HashSet drops duplicates, and callbacks run
                    // in set order, not by priority.
                    localSet = new HashSet<PriorityListener>(listeners);
                }

                for (PriorityListener listener : localSet) {
                    listener.onPoolChanged();
                }
            }
        });
    }

    /**
     * Any failure reading the power service is treated as screen off.
     */
    static Boolean isScreenOn() {
        boolean screenOn = false;
        try {
            PowerManager pMgr = (PowerManager) AppState.getContext().getSystemService(Context.POWER_SERVICE);
            screenOn = pMgr.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenOn;

    }

    /**
     * Preload may be requested only while the load strategy is idle and the base strategy does not
     * report isLoaded.
     */
    private boolean canPreload(int toLoad) {
        if (loadStrategy.getState() == BaseAdStrategy.StrategyState.IDLE && !this.baseStrategy.isLoaded()) {
            return needsLoad(toLoad);
        }
        return false;
    }


    /**
     * A strategy may start only if the base strategy does not report isLoaded and no strategy
     * ahead of it in the list is running.
     */
    private boolean canStrategyLoad(BaseAdStrategy strategy) {
        if (this.baseStrategy.isLoaded()) {
            return false;
        }
        int strategyIdx = 0;
        try {
            // indexOf returns -1 for a strategy not in the list, so the loop is skipped and the
            // answer is true.
            strategyIdx = this.strategies.indexOf(strategy);
        } catch (Throwable e) {
            //Empty Ignore here
        }
        for (int i = 0; i < strategyIdx; ++i) {
            BaseAdStrategy st = this.strategies.get(i);
            if (st.getState() == BaseAdStrategy.StrategyState.RUNNING) {
                return false;
            }
        }
        return true;
    }

    /**
     * getPackageInfo throws when the package is absent, which is reported as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        PackageManager pm = AppState.getContext().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Higher CPM compares as greater. When CPMs are equal, the ad that expires later compares as
     * smaller. So with equal CPM, an ad expiring at 200 against one expiring at 100 gives -1.
     */
    private static int compareAds(BaseAd o1, BaseAd o2) {
        if (o1.getCpmInfo() > o2.getCpmInfo()) {
            return 1;
        }
        if (o1.getCpmInfo() < o2.getCpmInfo()) {
            return -1;
        } else if (o1.getExpiredTime() > o2.getExpiredTime()) {
            return -1;
        } else if (o1.getExpiredTime() < o2.getExpiredTime()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Used only when packageFilter is set: drops ads whose package is already installed on the
     * device.
     */
    private static void filterInstalledPackages(List<BaseAd> ads) {
        Iterator<BaseAd> iterator = ads.iterator();
        while (iterator.hasNext()) {
            BaseAd ad = iterator.next();
            if (!TextUtils.isEmpty(ad.getPackageName()) && isPackageInstalled(ad.getPackageName())) {
                iterator.remove();
                if (GoldenEyeLogger.isDebuggable()) {
                    GoldenEyeLogger.debugTagged("AcdAd-Test", "Remove ad(packageName="
                            + ad.getPackageName() + ") due to filterPackage");
                }
            }
        }
    }


    /**
     * refreshAllStrategies passes its clear flag as force: after a strategy result the base
     * strategy is cancelled, otherwise it asks the ad server for a strategy when canPreload holds.
     */
    private void updateLoadState(boolean force) {
        // When force is false, the base strategy is requested only if loading is needed, the load
        // strategy is idle, and the base strategy does not report isLoaded.
        int toLoad = this.computeLoadCount();
        if (this.shouldSkipLoad(toLoad) || force) {
            this.baseStrategy.cancel();
        } else if (this.canPreload(toLoad) && !force) {
            this.baseStrategy.requestStrategy();
        }
    }

    /**
     * Ads tied to a finishing or destroyed activity are skipped. Each kept ad gets expiry
     * listeners, and then it is inserted in CPM order and optionally deduplicated. Afterwards the
     * growth of the pool is taken off preloadCount.
     */
    private synchronized void addAdsToPool(boolean deDuplicate, List<BaseAd> pool, List<BaseAd> adsToAdd) {
        final List<BaseAd> baseAds = adsToAdd;
        final boolean deDuplicating = deDuplicate;
        final List<BaseAd> adsPool = pool;
        int oldPoolSize = adsPool.size();
        for (int i = 0; i < baseAds.size(); i++) {
            BaseAd ad = baseAds.get(i);
            boolean shouldSkip = false;

            Activity placementActivity = ad.getLoadActivity();
            if (placementActivity != null) {
                // Activity.isDestroyed exists only from API 17, so older systems check isFinishing
                // alone.
                if (Build.VERSION.SDK_INT < 17) {
                    shouldSkip = placementActivity.isFinishing();
                } else {
                    shouldSkip = placementActivity.isDestroyed()
                            || placementActivity.isFinishing();
                }
            }
            if (!shouldSkip) {
                // Both expiry callbacks post removeAd to the placement handler, so a pool change
                // never runs on the callback's own thread.
                ad.setAdExpireListener(new BaseAd.AdExpireListener() {
                    @Override
                    public void onExpired(final BaseAd expired) {
                        ThreadHub.SingletonHolder.getInstance().placementHandler
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeAd(expired);
                                    }
                                });
                    }
                });
                ad.setAdCacheExpireListener(new BaseAd.AdCacheExpireListener() {
                    @Override
                    public void onCacheExpired(final BaseAd expired) {
                        ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                removeAd(expired);
                            }
                        });
                    }
                });


                if (config.common.preCacheIcon) {
                    ad.preLoadIcon();
                }

                if (config.common.preCacheImage) {
                    ad.preLoadImage();
                }
                // The new ad goes before the first pool entry it compares greater than or equal
                // to, or at the end. For example, pool CPMs [5.0, 3.0] with a new 4.0 gives index
                // 1 and [5.0, 4.0, 3.0].
                int insertIndex = -1;
                for (int j = 0; j < adsPool.size(); j++) {
                    BaseAd oldAd = adsPool.get(j);
                    if (compareAds(ad, oldAd) >= 0) {
                        insertIndex = j;
                        break;
                    }
                }
                if (insertIndex == -1) {
                    insertIndex = adsPool.size();
                    adsPool.add(ad);
                } else {
                    adsPool.add(insertIndex, ad);
                }
                if (GoldenEyeLogger.isDebuggable()) {
                    GoldenEyeLogger.debugTagged("AcdAd-Test", "add ad("
                            + ad.getAdinfo() + ") into inventory");
                }

                if (deDuplicating) {
                    // of two equal ads only the better one stays in the pool
                    int tempDeDuplicateAd = -1;
                    // Only the first equal ad found is considered. insertIndex still points at the
                    // new ad unless the old duplicate loses.
                    for (int j = 0; j < adsPool.size(); j++) {
                        BaseAd oldAd = adsPool.get(j);
                        if (oldAd == ad) {
                            continue;
                        }
                        if (ad.equalsAd(oldAd)) {
                            tempDeDuplicateAd = j;
                            // The new ad wins with a higher CPM, or with an equal CPM and a later
                            // expiry. For example, old 2.0 at index 1 and new 3.0 at index 0 means
                            // the old ad at index 1 is removed. With a new 1.0 instead, the new ad
                            // itself is removed.
                            if (ad.getCpmInfo() > oldAd.getCpmInfo()
                                    || (!(ad.getCpmInfo() < oldAd.getCpmInfo()) && ad.getExpiredTime() > oldAd
                                    .getExpiredTime())) {
                                insertIndex = j;
                            }
                            break;
                        }
                    }
                    int deDuplicateAd = tempDeDuplicateAd;
                    if (deDuplicateAd != -1 && adsPool.size() > 0) {
                        // The entry at insertIndex is the loser; it loses its listeners and is
                        // released before being taken out.
                        BaseAd deDuplicateBaseAd = adsPool.get(insertIndex);
                        deDuplicateBaseAd.setAdExpireListener(null);
                        deDuplicateBaseAd.setAdCacheExpireListener(null);
                        deDuplicateBaseAd.release();
                        adsPool.remove(insertIndex);
                        if (GoldenEyeLogger.isDebuggable()) {
                            GoldenEyeLogger.debugTagged("AcdAd-Test",
                                    "remove ad(" + deDuplicateBaseAd.getAdinfo()
                                            + ") from inventory");
                        }
                    }
                }
            }
        }
        if (config.hasPreload()) {
            // With dedup, each ad grows the pool by at most one. For example, preloadCount 3 with
            // two ads kept gives 1. Reaching zero or below also drops the CPM target.
            preloadCount -= (adsPool.size() - oldPoolSize);
            if (preloadCount <= 0) {
                preloadCpm = -1;
            }
        }
        AdChanceTracker.reportAdsCount(config, adPool.size());
        logAdPool();

    }

    /**
     * The base strategy is updated first, and then the strategies follow in priority order, so
     * canStrategyLoad sees states already refreshed for earlier strategies.
     */
    private void refreshAllStrategies(boolean screenOn, boolean clearFlag) {
        this.updateLoadState(clearFlag);
        this.refreshLoadStrategy();
        this.refreshHigherCpmStrategy();
        this.refreshPreemptionStrategy();
    }



    /**
     * Because && binds tighter than ||, any waiting loader request is enough on its own; the
     * result is always the opposite of shouldSkipLoad.
     */
    private boolean needsLoad(int toLoad) {
        return this.config.preload != null && (this.hasInitiativeRequest && toLoad > 0) || this.pendingRequests.size() != 0;
    }


    /**
     * Given the pool order, the first ad that has not expired has the highest live CPM.
     * Float.MAX_VALUE is returned when every ad has expired or the pool is empty.
     */
    private synchronized Float getMaxCpm() {
        for (BaseAd ad : this.adPool) {
            if (!ad.isExpired()) {
                GoldenEyeLogger.infoTagged("AcbAdPlacementController", "Get Max Cpm In Ad Pool = " + ad.getCpmInfo());
                return ad.getCpmInfo();
            }
        }
        return Float.MAX_VALUE;
    }


    /**
     * The common re-evaluation step after a pool or request change; it runs on the caller's
     * thread.
     */
    final void refreshAdState() {
        this.refreshAllStrategies(isScreenOn(), false);

    }

    /**
     * Built lazily like the load strategy, from the same waterfall and load config.
     */
    final synchronized HigherCpmLoadStrategy getHigherCpmStrategy() {
        if (this.higherCpmStrategy == null) {
            this.higherCpmStrategy = new HigherCpmLoadStrategy(this.getBaseStrategy().getWaterfallResult(), this.config.loadStrategy);
            this.higherCpmStrategy.setPlacement(this.config);
            this.higherCpmStrategy.listener = this;
        }
        return this.higherCpmStrategy;
    }

    /**
     * 根据预加载类型以及屏幕和会话状态开始或停止预加载
     */
    final void checkScreenState() {
        // A session preload with an active session and the screen on has no break, so it falls
        // into the app case and is enqueued. Screen off or no session removes it from LoadWatcher
        // and resets the preload. Initiative preload is only reset when the screen turns off; its
        // fall into default does nothing more.
        boolean screenOn = isScreenOn();
        if (this.config.preload != null) {
            switch (this.config.preload.strategy) {
                case SESSION:
                    if (!SessionEvents.isSessionActive() || !screenOn) {
                        LoadWatcher.removePending(this);
                        resetPreload();
                        break;
                    }
                case APP:
                    if (screenOn) {
                        LoadWatcher.enqueue(this);
                    } else {
                        LoadWatcher.removePending(this);
                        resetPreload();
                    }
                    break;
                case INITIATIVE:
                    if (!screenOn) {
                        resetPreload();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * False without a preload config or when the connectivity lookup fails.
     */
    final boolean isNetworkAvailable() {
        if (!this.config.hasPreload()) {
            return false;
        }
        NetworkInfo net = null;
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) AppState.getContext().getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            net = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable e) {
        }
        // A connected network is needed. With preloadOnlyInWifi set, the active network's type
        // must also equal 1.
        return net != null && net.isConnected() ? !this.config.preloadOnlyInWifi || net.getType() == 1 : false;
    }

    final synchronized PreemptionLoadStrategy getPreemptionStrategy() {
        if (this.preemptionStrategy == null) {
            this.preemptionStrategy = new PreemptionLoadStrategy(this.getBaseStrategy().getWaterfallResult(), this.config.preemption);
            this.preemptionStrategy.setPlacement(this.config);
            this.preemptionStrategy.listener = this;
        }
        return this.preemptionStrategy;
    }

    /**
     * 取出广告，并记录调用次数和成功次数
     */
    public final synchronized List<BaseAd> doFetchAds(int limit, PlacementAdLoader forLoader, String uiTag) {
        // The pool is walked from its head, so higher-CPM ads are returned first. Expired ads met
        // on the way are gathered for removal, but only up to the point where the limit is
        // reached.
        String trace = PerformanceTraceManager.startTrace("fetchAd");

        // 记录次数 + 1
        if (callFetchCount == Integer.MAX_VALUE) {
            callFetchCount = callFetchCount / 2;
            fetchSuccessCount = fetchSuccessCount / 2;
        } else {
            callFetchCount++;
        }
        PrefsStore.getInstance().putInt("callFetchCount", callFetchCount);

        try {
            List<BaseAd> result = new ArrayList<BaseAd>();
            List<BaseAd> expired = new ArrayList<BaseAd>();
            // The call is counted even when limit is zero or negative and nothing is returned.
            if (limit <= 0) {
                return result;
            }
            for (BaseAd ls : this.adPool) {
                if (!ls.isExpired()) {
                    // With loaderDeDuplicate, an ad equal to one already picked is skipped. A
                    // loader with its config enabled also skips ads it already holds and records
                    // the rest in cachedAds.
                    if (!this.config.loaderDeDuplicate || !AdNetworkUtils.containsItem(result, ls)) {
                        if (forLoader != null && forLoader.isConfigEnabled()) {
                            if (forLoader.contains(ls)) {
                                continue;
                            } else {
                                forLoader.cachedAds.add(ls);
                            }
                        }

                        ls.setUITag(uiTag);
                        result.add(ls);
                    } else {
                        if (GoldenEyeLogger.isDebuggable()) {
                            GoldenEyeLogger.debug("Duplicate ad {" + ls.getAdinfo() + "}");
                        }
                        continue;
                    }
                } else {// 去掉已过期的广告
                    expired.add(ls);
                }
                // Success is counted only when exactly limit ads were gathered, so a short result
                // adds to calls but not to successes.
                if (result.size() == limit) {

                    // 记录预览后的广告成功次数
                    if (fetchSuccessCount == Integer.MAX_VALUE) {
                        callFetchCount = callFetchCount / 2;
                        fetchSuccessCount = fetchSuccessCount / 2;
                    } else {
                        fetchSuccessCount++;
                    }
                    PrefsStore.getInstance().putInt("fetchSuccessCount", fetchSuccessCount);
                    break;
                }
            }
            // Removal waits until after the scan because removeAd changes adPool while it is being
            // iterated.
            for (BaseAd ad : result) {
                removeAd(ad);
            }
            for (BaseAd ad : expired) {
                removeAd(ad);
            }
            // Fetch, success and shortfall events are reported only for direct fetches, those
            // without a loader. The shortfall reason depends on whether the load strategy is still
            // active.
            if (forLoader == null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("placement_name", config.placementId);
                AdChanceTracker.reportRepeatedEvent("ad_fetch", params, limit);
                AdChanceTracker.reportRepeatedEvent("ad_fetch_success", params, result.size());
                params = new HashMap<String, String>();
                params.put("placement_name", config.placementId);
                params.put("reason", getLoadStrategy().getState() != BaseAdStrategy.StrategyState.IDLE ? "ad_fetch_failed_when_loading" : "ad_fetch_failed_loading_finished");
                AdChanceTracker.reportRepeatedEvent("ad_fetch_failed", params, limit - result.size());
            }
            // Posted so that strategies refill the pool after this fetch and after the removeAd
            // refreshes queued before it.
            ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshAdState();
                }
            });
            return result;
        } finally {
            PerformanceTraceManager.stopTrace(trace);
        }
    }

    public final synchronized int getPoolSize() {
        return this.adPool.size();
    }

    /**
     * Posted to the placement handler; deduplication follows config.deDuplicate.
     */
    public final void insertAds(final List<BaseAd> ads) {
        ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
            @Override
            public void run() {
                addAdsToPool(config.deDuplicate, adPool, ads);
                refreshAdState();
            }
        });
    }


    public final void removeListener(PriorityListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void handle(final Intent intent) {
        // Broadcasts are handled on the placement handler and ignored once RemoveAdRunnable has
        // set released.
        ThreadHub.SingletonHolder.getInstance().placementHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (intent != null) {
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        boolean network = AdNetworkUtils.isNetworkConnected(AdNetworkUtils.getNetworkInfo());
                        // Only a change in connectivity triggers a check, so repeated broadcasts
                        // with the same state do nothing.
                        if (network != lastNetworkConnected) {
                            checkScreenState();
                            lastNetworkConnected = network;
                        }
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        if (config.hasPreload()) {
                            checkScreenState();
                        }
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)
                            || "net.acb.diverse.session.SESSION_START".equals(action)
                            || "net.acb.diverse.session.SESSION_END".equals(action)) {
                        checkScreenState();
                    }
                }
            }
        });

    }

    @Override
    public void onResult(final boolean first, final List<BaseAd> ads) {
        // Posted to the placement handler. Strategy configs are applied before the ads of the
        // first result are added.
        ThreadHub.SingletonHolder.getInstance().placementHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (first) {
                            applyStrategyConfigs();
                        }

                        if (ads != null && ads.size() > 0) {
                            addAdsToPool(config.deDuplicate, adPool, ads);
                            // Waiting requests are asked in turn while the pool still has ads.
                            // Those whose fetchRemaining returns 0 are dropped, and the pass stops
                            // early once the pool is empty.
                            Iterator<PlacementAdLoader> it = pendingRequests.iterator();
                            // 移除已经拿到足够广告的请求
                            while (it.hasNext() && getPoolSize() != 0) {
                                PlacementAdLoader request = it.next();
                                if (request.fetchRemaining() == 0) {
                                    it.remove();
                                }
                            }
                            notifyListeners();
                        }
                        final boolean screenOn = isScreenOn();
                        // All three strategies take the request and strategy ids of the current
                        // base result.
                        getLoadStrategy().setStrategy(baseStrategy.requestId,
                                baseStrategy.getStrategyId());

                        getPreemptionStrategy().setStrategy(baseStrategy.requestId,
                                baseStrategy.getStrategyId());

                        getHigherCpmStrategy().setStrategy(baseStrategy.requestId,
                                baseStrategy.getStrategyId());

                        // The clear flag is true, so updateLoadState cancels the base strategy now
                        // that its result has arrived.
                        refreshAllStrategies(screenOn, true);
                    }
                }
        );
    }

    /**
     * Built from the app context and the current config, with this controller as its listener.
     */
    final synchronized StrategyLoader getBaseStrategy() {
        if (this.baseStrategy == null) {
            this.baseStrategy = new StrategyLoader(AppState.getContext(), config);
            this.baseStrategy.listener = this;
        }
        return this.baseStrategy;
    }

    @Override
    public void onStrategyFailed(BaseAdStrategy strategy, ErrorResult errorCode) {
        // Only a failure of the load strategy fails the waiting loader requests. The given error
        // is used, or an error built from code 20 when none is given.
        this.lastLoadError = errorCode;
        if (strategy == this.getLoadStrategy()) {
            Iterator<PlacementAdLoader> it = pendingRequests.iterator();
            while (it.hasNext()) {
                PlacementAdLoader req = it.next();
                req.postFailure(errorCode != null ? errorCode
                                : AdErrorFactory.createErrorByCode(20),
                        0L);
                it.remove();
            }
        }

        // A failure of the load or higher-CPM strategy ends any preload target.
        if (strategy == this.getLoadStrategy() || strategy == this.getHigherCpmStrategy()) {
            if (this.config.hasPreload()) {
                this.resetPreload();
            }
        }
        // A release deferred by ReleaseRunnable is finished here.
        if (pendingRelease) {
            LoadWatcher.removeLoadingAd(this);
            pendingRelease = false;
        }
        loadingCount--;
        if (loadingCount < 0) {
            loadingCount = 0;
        }
    }

    @Override
    public void onStrategyLoaded(BaseAdStrategy strategy, List<BaseAd> ads) {
        GoldenEyeLogger.debugTagged(getClass().getName(),
                (strategy == getLoadStrategy() ? "LoadStrategy"
                        : "PreemptionStrategy")
                        + " loaded "
                        + (ads == null ? 0 : ads.size()) + " ads");
        // Incoming ads are sorted ascending by compareAds and filtered by package before
        // insertion. The waiting requests are then served the same way as in onResult.
        Collections.sort(ads, new AdCpmComparator());
        if (this.config.packageFilter) {
            filterInstalledPackages(ads);
        }
        addAdsToPool(this.config.deDuplicate, this.adPool, ads);
        Iterator<PlacementAdLoader> it = this.pendingRequests.iterator();

        while (it.hasNext() && this.getPoolSize() != 0) {
            PlacementAdLoader req = it.next();
            if (req.fetchRemaining() == 0) {
                it.remove();
            }
        }

        this.notifyListeners();
        this.refreshAdState();
    }

    /**
     * Orders ads by compareAds, which puts lower CPM first.
     */
    final class AdCpmComparator implements Comparator {

        private AdCpmComparator() {
        }

        public int compare(Object o1, Object o2) {
            return compareAds((BaseAd) o1, (BaseAd) o2);
        }
    }

    /**
     * Loading is skipped unless a preload with a positive count has an initiative request, or some
     * loader request is waiting.
     */
    private boolean shouldSkipLoad(int toLoad) {
        if (this.config.preload != null && this.hasInitiativeRequest && toLoad > 0) {
            return false;
        }
        return this.pendingRequests.size() == 0;
    }
    /**
     * get strategy config according to placement config
     */
    void applyStrategyConfigs() {
        // All three strategies re-read the base waterfall: plain and higher-CPM loading with the
        // load config, preemption with its own. Called on the first base result and from
        // ShowAdRunnable.
        this.getLoadStrategy().updateCallbacks(this.getBaseStrategy().getWaterfallResult(), this.config.loadStrategy);
        this.getHigherCpmStrategy().updateCallbacks(this.getBaseStrategy().getWaterfallResult(), this.config.loadStrategy);
        this.getPreemptionStrategy().updateConfig(this.getBaseStrategy().getWaterfallResult(), this.config.preemption);
    }

}
