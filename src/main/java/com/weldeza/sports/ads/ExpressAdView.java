/*
 * Shows one express ad at a time for a placement, loads replacements and swaps them in with an
 * animation. New ads come either from a fresh ExpressAdLoader started by switchAd, or from the
 * placement's pool when onPoolChanged fires. Either way they wait in pendingAd until showPendingAd
 * wraps them in a holder view, records them as shownAd and runs the configured switch style. Timed
 * refresh, visibility changes, app requests and pool preemption all go through shouldSwitch, which
 * weighs a RefreshReason against the shown ad's minimum show time. The switching flag lets only
 * one switch run at a time, and finishSwitch clears it and re-arms preload and the refresh timer.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.ads.expressad.SingleExpressAdView;
import net.vallara.canary.Canary;

/**
 * The visibility tracker calls onChanged on this view. The pool controller calls onPoolChanged and
 * reads getPriority when it orders its listeners.
 */
public class ExpressAdView extends RelativeLayout implements ExpressVisibilityTracker.VisibilityListener, AdPlacementController.PriorityListener {
    /**
     * Keyed by lower-cased vendor name, with "default" as the fallback. setCustomLayout only ever
     * fills the "default" key.
     */
    private Map<String, NativeViewIds> customLayouts = new HashMap<>();
    private int gravity = Gravity.CENTER;
    /**
     * A config change rebuilds adConfig on the main handler. New refresh, preemption and animation
     * settings therefore apply the next time they are read. destroy removes this listener.
     */
    private ConfigListener refreshListener = new ConfigListener() {
        @Override
        public final void onConfigChanged() {
            ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    initAdConfig(adPlacement);
                }
            });
        }
    };
    /**
     * Holds the highest reason among overlapping switchAd calls until finishTask resets it to
     * None. For example, an AutoSwitch followed by an InitiativeSwitch before the load ends is
     * shown as InitiativeSwitch.
     */
    private RefreshReason refreshReason = RefreshReason.None;
    /**
     * Like refreshReason, keeps the highest source until finishTask resets it. cancelLoad(false)
     * uses it to keep a load the app asked for.
     */
    private RefreshSource refreshSource = RefreshSource.None;

    /**
     * Set by showPendingAd and cleared only by finishSwitch. A second switch that starts while an
     * animation runs is dropped.
     */
    private boolean switching = false;
    /**
     * A higher number wins when switchAd merges sources, so App (2) outranks Auto (1).
     */
    enum RefreshSource {
        None(0), Auto(1), App(2);

        RefreshSource(int priority) {
            this.priority = priority;
        }
        int priority;
    }

    /**
     * Every path out of showPendingAd that set switching ends here, so preload and the refresh
     * timer are armed again after each attempt.
     */
    final void finishSwitch() {
        switching = false;
        rescheduleAll();
    }

    /**
     * isHigherThan is a strict comparison. VisibilityChange and InitiativeSwitch rank above
     * AutoSwitch, so they may skip the minimum show time when strictMinShowTime is off.
     */
    enum RefreshReason {
        None(0), AutoSwitch(1), VisibilityChange(2), InitiativeSwitch(3);

        private int priority;
        RefreshReason(int priority) {
            this.priority = priority;
        }

        final boolean isHigherThan(RefreshReason otherReason) {
            return priority > otherReason.priority;
        }
    }

    public interface ExpressAdViewListener {
        void onAdClicked(ExpressAdView view);
        void onAdShown(ExpressAdView view);

    }

    // still loading ads
    private ExpressAdLoader adLoader;

    // the last loaded ad
    private ExpressAd pendingAd;

    // bit 0x1: timed refresh, bit 0x2: refresh on visibility change, 0: disabled
    private int autoSwitchMode;
    // acb ad container view
    ShownAd shownAd;

    /**
     * shownAtMillis stays -1 until showPendingAd stamps it, and a refresh is never due before
     * that.
     */
    final class ShownAd {
        ExpressAd adInfo;
        long shownAtMillis;
        View adView;
        boolean refreshed = false;

        private ShownAd(ExpressAd adInfo, View adView) {
            this.adInfo = adInfo;
            this.adView = adView;
            this.shownAtMillis = -1;
        }

        /**
         * getMinShowTime is counted in seconds. For example, with 30 s an ad stamped at time t
         * becomes due at t + 30000 ms. It is also due at once when refreshed is set.
         */
        boolean isRefreshDue() {
            if (shownAtMillis == -1) {
                return false;
            }
            return refreshed || System.currentTimeMillis() - shownAtMillis >= (adInfo.getVendor().getMinShowTime() * 1000);
        }
    }


    /**
     * The last result passed to the loader's onError. prepareCallback.onAdLoaded receives it when
     * no ad was loaded.
     */
    private ErrorResult loadedAd;
    private final String adPlacement;
    private String sceneId;
    public interface PendingListener {

    }
    private PendingListener pendingListener;
    ExpressAdViewListener expressAdViewListener;
    /**
     * When no ad is shown yet, the switch animation uses this view as the outgoing view.
     */
    View defaultView;
    private PlacementConfig adConfig;
    private AdChanceListener adChanceListener;
    private RepeatingTimer refreshTimer;
    private ExpressVisibilityTracker visibilityMonitor;
    /**
     * Becomes true after the first ad is shown. From then on setDefaultView only stores the view
     * and no longer adds it.
     */
    private boolean defaultViewSet;
    /**
     * Captured from the shown ad just before onAdShown is called. getAdDisplayedEcpm returns it.
     */
    float adDisplayedEcpm = 0;
    float adDisplayedCpmInfo = 0;
    private boolean destroyed;

    /**
     * Non-null while a delayed preemption attempt is waiting. While it is set, further
     * onPoolChanged calls are ignored.
     */
    private RepeatingTimer preemptTimer = null;
    /**
     * Stays 0 in this class. getPriority returns it to the pool controller.
     */
    private int priority;

    /**
     * Auto switching starts disabled (mode 0), so nothing refreshes by itself until
     * setAutoSwitchAd is called. The view also registers for config changes and pool changes here.
     */
    public ExpressAdView(Context context, String adPlacement, String sceneId) {
        super(context);

        setLayoutParams(new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);

        this.sceneId = sceneId;
        this.adPlacement = adPlacement;

        initAdConfig(this.adPlacement);

        autoSwitchMode = 0;
        visibilityMonitor = new ExpressVisibilityTracker(this, this);
        priority = 0;
        AdConfigManager.addListener(refreshListener);

        registerPoolListener();

        GoldenEyeLogger.debugTagged(TAG, "new AcbExpressAdView");
    }

    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Runs only when the config enables auto refresh and bit 0x1 of the mode is set. Any running
     * timer is replaced, so there is at most one.
     */
    private void scheduleRefresh() {
        if ((adConfig == null) || !adConfig.autoRefresh.enable) {
            return;
        }

        if ((autoSwitchMode & 0x1) == 0) {
            return;
        }

        cancelRefreshTimer();
        refreshTimer = new RepeatingTimer();
        refreshTimer.start(new Runnable() {
            @Override
            public final void run() {
                // The mode can be cleared after the timer was started, so each tick checks bit 0x1
                // again.
                if ((autoSwitchMode & 0x1) == 0) {
                    return;
                }
                refreshAd(RefreshSource.Auto, RefreshReason.AutoSwitch);
            }
        }, getRefreshIntervalInMs());
    }

    // reschedule AutoSwitch and refresh timer
    private void rescheduleAll() {
        registerAutoSwitch();
        scheduleRefresh();
    }

    /**
     * The interval is configured in seconds. For example, 30 gives 30000 ms.
     */
    private int getRefreshIntervalInMs() {
        if (adConfig == null) {
            return 0;
        }
        return 1000 * adConfig.autoRefresh.interval;
    }

    /**
     * Called from the constructor and again on every config change, so adConfig always matches the
     * latest config map for this placement.
     */
    private void initAdConfig(String adPlacement) {

        Map configMap = AdConfigManager.getConfigMap(AdType.EXPRESS.configKey, adPlacement);
        adConfig = PlacementConfig.create(AdType.EXPRESS.typeName, adPlacement, configMap);
    }

    /**
     * Cancels the running load; unless forced, a load started by the app is kept.
     */
    private void cancelLoad(boolean isInitiative) {
        // Only destroy passes true. Visibility and mode changes leave a load the app asked for
        // running.
        if (!isInitiative && refreshSource == RefreshSource.App) {
            return;
        }
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
            // After the load is dropped, one ad is preloaded into the pool, so a later switch or
            // preemption can take it from there.
            registerAutoSwitch();
        }
    }

    private void registerAutoSwitch() {

        // Mode 0 means no auto switching, so nothing is preloaded.
        if (autoSwitchMode == 0) {
            return;
        }

        ExpressAdTypeManager.getInstance().preload(1, adPlacement);
    }

    private void registerPoolListener() {
        AdPlacementController poolManager = ExpressAdTypeManager.getInstance().getController(adPlacement);
        if (poolManager != null) {
            // The add and the sort happen under the list's lock, so the controller never sees the
            // list half sorted. Nothing is registered if the placement has no controller.
            synchronized (poolManager.listeners) {
                poolManager.listeners.add(this);
                Collections.sort(poolManager.listeners, new ListenerComparator(poolManager));
            }
        }
    }

    private void unregisterPoolListener() {
        AdPlacementController poolManager = ExpressAdTypeManager.getInstance().getController(adPlacement);
        if (poolManager != null) {
            poolManager.removeListener(this);
        }
    }

    // checks the best pooled CPM against the shown ad
    private boolean canPreemptTopAd() {
        AdPlacementController controller = ExpressAdTypeManager.getInstance().getController(adPlacement);
        // Without a controller the top CPM counts as 0. That passes only when no ad is shown.
        return canPreempt(controller == null ? 0 : controller.getTopCpm());
    }

    @Override
    public final void onPoolChanged() {
        if (adLoader != null) {
            GoldenEyeLogger.debugTagged(TAG, "is loading ad，so not showPreemption");
            return;
        }

        if (destroyed) {
            GoldenEyeLogger.debugTagged(TAG, "The expressAdView is destroyed, so not showPreemption");
            return;
        }

        if (preemptTimer != null) {
            GoldenEyeLogger.debugTagged(TAG, "already delay showPreemption");
            return;
        }

        int delay = 0;
        if ((shownAd != null) && !shownAd.isRefreshDue()) {

            // An ad that was never stamped waits the full minimum show time.
            if (shownAd.shownAtMillis == -1) {
                delay = shownAd.adInfo.getVendor().getMinShowTime() * 1000;
            } else {
                delay = (int) (shownAd.adInfo.getVendor().getMinShowTime() * 1000 - (System.currentTimeMillis() - shownAd.shownAtMillis));
            }

        }

        GoldenEyeLogger.debugTagged(TAG, "delay " + delay + "ms to preemptShow");

        preemptTimer = new RepeatingTimer();
        preemptTimer.start(new Runnable() {
            @Override
            public final void run() {
                GoldenEyeLogger.debugTagged(TAG, "try showPreemption");

                // Cleared first, so the next pool change can schedule again even when this attempt
                // returns early.
                preemptTimer = null;

                // Proceeds only when nothing is loading and one of two cases holds. Either the
                // view is empty and visible, or preemption is enabled, an AutoSwitch is allowed
                // and the pool's top CPM beats the shown ad.
                if ((adLoader == null) &&   // not loading
                        (((shownAd == null) && visibilityMonitor.isVisible())   // is not showing and is visible
                                || ((adConfig != null) && (adConfig.showPreemption != null) && adConfig.showPreemption.enable   // setShowPreemption(true)
                                        && shouldSwitch(RefreshReason.AutoSwitch)
                                        && canPreemptTopAd()))) {

                    ExpressAdTypeManager manager = ExpressAdTypeManager.getInstance();
                    AdPlacementController controller = manager.getController(adPlacement);

                    List<BaseAd> list = null;
                    if (controller != null) {
                        // Takes one ad out of the pool. If it is not used, it must be put back.
                        list = controller.fetchAds(1, null, adPlacement);
                    }
                    if ((list != null) && !list.isEmpty()) {
                        if (pendingListener != null) {
                            if (pendingAd != null) {
                                pendingAd.getCpmInfo();
                            }
                            pendingListener = null;
                        }

                        ExpressAd newAd = ExpressAdLoader.toExpressAd(list.get(0), controller.config);

                        GoldenEyeLogger.debugTagged(TAG, "Fetch Ad from controller and try showPreemption");
                        GoldenEyeLogger.debugTagged(TAG, "On New Ads Loaded = " + newAd.getCpmInfo());

                        // Checks again with the CPM of the ad actually fetched. If that ad cannot
                        // beat the shown one, it goes back to the pool.
                        if ((shownAd != null) && !canPreempt(newAd.getCpmInfo())) {
                            GoldenEyeLogger.debugTagged(TAG, "Put ad back into pool");
                            controller.insertAds(list);
                            return;
                        }

                        GoldenEyeLogger.debugTagged(TAG, "Do showPreemption");
                        // A pending ad that gets displaced returns to the pool unless it has
                        // expired, in which case it is released.
                        if (pendingAd != null) {
                            if (pendingAd.isExpired()) {
                                pendingAd.release();
                            } else {
                                controller.insertAds(Collections.<BaseAd>singletonList(pendingAd));
                            }
                        }
                        pendingAd = newAd;
                        logShowingAd();
                        // showPendingAd runs shouldSwitch again for AutoSwitch before anything is
                        // shown.
                        showPendingAd(RefreshReason.AutoSwitch);
                    }
                }
            }
        }, delay);
    }


    /**
     * The new CPM must be above the shown CPM and also at least shown × showPreemptionRatio. For
     * example, with shown 2.0 and ratio 1.5, 2.5 fails and 3.0 passes.
     */
    private boolean canPreempt(float newCpm) {
        if (shownAd == null) {
            return true;
        }

        GoldenEyeLogger.infoTagged(TAG, "Can Preempt Show Ad = " + shownAd.adInfo.getCpmInfo());

        if (shownAd.adInfo.getCpmInfo() < newCpm) {
            VendorConfig vendorConfig = shownAd.adInfo.getVendorConfig();
            if (shownAd.adInfo.getCpmInfo() * vendorConfig.showPreemptionRatio <= newCpm) {
                return true;
            }
        }
        GoldenEyeLogger.debugTagged(TAG, "Can not preempt show because CPM is not high enough");
        return false;
    }

    public void setAdChanceListener(AdChanceListener adChanceListener) {
        this.adChanceListener = adChanceListener;
    }

    /**
     * Checks run in order: destroyed, then mode, then visibility, then empty view, then show time.
     * InitiativeSwitch skips the mode and visibility checks. With mode 0, every other reason
     * fails, None included.
     */
    private boolean shouldSwitch(RefreshReason reason) {
        if (destroyed) {
            GoldenEyeLogger.debugTagged(TAG, "Already Destroyed, should NOT.");
            return false;
        }

        if (autoSwitchMode == 0 && reason != RefreshReason.InitiativeSwitch) {
            GoldenEyeLogger.debugTagged(TAG, "Not InitiativeRefreshAd, should NOT.");
            return false;
        }

        if (autoSwitchMode != 0 && !visibilityMonitor.isVisible() && reason != RefreshReason.InitiativeSwitch) {
            GoldenEyeLogger.debugTagged(TAG, "Not visible, should NOT.");
            return false;
        }

        if (shownAd == null) {
            GoldenEyeLogger.debugTagged(TAG, "No Ads showing, should SWITCH.");
            return true;
        }

        // without a strict minimum show time, reasons above AutoSwitch switch at once
        if (((adConfig != null) && !adConfig.strictMinShowTime && reason.isHigherThan(RefreshReason.AutoSwitch))
                || shownAd.isRefreshDue()) {
            GoldenEyeLogger.debugTagged(TAG, "ShownLongEnough, should SWITCH.");
            return true;
        } else {
            GoldenEyeLogger.debugTagged(TAG, "Not ShownLongEnough, should NOT.");
            return false;
        }
    }


    private void refreshAd(final RefreshSource source, final RefreshReason reason) {

        // When a switch is refused, preload and the timer are armed again, so timed refresh keeps
        // running.
        if (!shouldSwitch(reason)) {
            rescheduleAll();
            return;
        }
        // The event value joins the placement and the reason with "$&", for example
        // "placement$&AutoSwitch".
        FirebaseEventLogger.logEvent("AcbAds_Info_ExpressAdViewRefresh", "refresh", adPlacement + "$&" + reason.toString());

        GoldenEyeLogger.debugTagged(TAG, "start switchAd");

        switchAd(source, reason);
    }

    /**
     * Bit 0x1 turns on timed refresh and bit 0x2 turns on refresh when the view becomes visible.
     * Setting the same mode again does nothing. A mode change drops an automatic load but keeps
     * one the app asked for.
     */
    public void setAutoSwitchAd(int mode) {
        if (autoSwitchMode != mode) {

            autoSwitchMode = mode;
            cancelLoad(false);

            if ((mode & 0x1) == 0) {
                cancelRefreshTimer();
            } else {
                scheduleRefresh();
            }

            if (mode == 0) {
                visibilityMonitor.release();
            } else {
                // Each listener is removed before it is added, so turning auto switching on again
                // does not register it twice. The tracker then follows pre-draw passes, screen and
                // unlock broadcasts, and activity lifecycle events.
                ExpressVisibilityTracker tracker = visibilityMonitor;
                tracker.active = true;
                tracker.container.getViewTreeObserver().removeOnPreDrawListener(tracker.preDrawListener);
                tracker.container.getViewTreeObserver().addOnPreDrawListener(tracker.preDrawListener);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.USER_PRESENT");
                filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                filter.addAction("android.intent.action.SCREEN_ON");
                filter.addAction("android.intent.action.SCREEN_OFF");
                BroadcastRegistry.register(tracker, filter);
                ((Application) tracker.container.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(tracker.lifecycleCallbacks);
                ((Application) tracker.container.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(tracker.lifecycleCallbacks);
            }
        }
    }

    /**
     * The placeholder is added only before the first ad is shown. After that it is only kept as
     * the outgoing view for animations.
     */
    public void setDefaultView(View view) {
        defaultView = view;
        if (!defaultViewSet) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(view);
        }
    }

    public interface AdChanceListener {
    }

    @Override
    public void setGravity(int gravity) {
        // The gravity is stored so that each new ad holder gets the same gravity.
        super.setGravity(gravity);
        this.gravity = gravity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker finds its activity from the container, which only has one once it is
        // attached to a window.
        visibilityMonitor.activity = ExpressVisibilityTracker.findActivity(visibilityMonitor.container);
    }

    @Override
    public final void onChanged() {
        // While visible, bit 0x2 asks for a refresh. Bit 0x1 restarts the timer and loads at once
        // if nothing is shown yet. When the view stops being visible, the timer, automatic loads
        // and any waiting preemption are stopped.
        if (visibilityMonitor.isVisible()) {

            // visibility 变化 且 需要自动轮播
            if ((autoSwitchMode & 0x2) == 0x2) {
                refreshAd(RefreshSource.Auto, RefreshReason.VisibilityChange);
            }

            // 自动轮播 需要 轮播时间到
            if ((autoSwitchMode & 0x1) == 0x1) {
                scheduleRefresh();

                // 第一次来显示 要进行 轮播
                if (shownAd == null) {
                    refreshAd(RefreshSource.Auto, RefreshReason.AutoSwitch);
                }
            }

        } else {
            cancelRefreshTimer();
            cancelLoad(false);
            cancelPreemptTimer();
        }
    }

    private void cancelPreemptTimer() {
        if (preemptTimer != null) {
            preemptTimer.cancel();
            preemptTimer = null;
        }
    }

    public void switchAd() {
        // Runs on the main thread. InitiativeSwitch passes shouldSwitch even with mode 0 or while
        // the view is hidden.
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public final void run() {
                String traceId = PerformanceTraceManager.startTrace("switchAd");
                try {
                    if (destroyed) {
                        return;
                    }
                    refreshAd(RefreshSource.App, RefreshReason.InitiativeSwitch);
                } finally {
                    PerformanceTraceManager.stopTrace(traceId);
                }
            }
        });
    }

    /**
     * A single finishTask run calls one of the two methods: onCpmReady when a pending ad exists,
     * otherwise onAdLoaded with the last error result.
     */
    public interface PrepareCallback {
        void onCpmReady(ExpressAdView adView, float cpm);
        void onAdLoaded(ExpressAdView adView, ErrorResult errorResult);
    }

    /**
     * finishTask uses it once and then clears it.
     */
    private PrepareCallback prepareCallback = null;

    public final void prepareAd(final PrepareCallback callback) {
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public final void run() {
                String traceId = PerformanceTraceManager.startTrace("prepareAd");
                try {
                    if (destroyed) { return; }
                    prepareCallback = callback;
                    // Reason None never passes shouldSwitch while autoSwitchMode is 0, so the
                    // loaded ad stays in pendingAd and only its CPM is reported. A later
                    // switchAd then shows that pending ad without a new load.
                    switchAd(RefreshSource.App, RefreshReason.None);
                } finally {
                    PerformanceTraceManager.stopTrace(traceId);
                }
            }
        });
    }

    /**
     * First merges the reason and source into the fields. A valid pending ad finishes at once. An
     * expired one is released and a load starts, unless a load is already running. In that case
     * the running load's finishTask uses the merged fields.
     */
    private void switchAd(final RefreshSource source, final RefreshReason reason) {
        if (reason.isHigherThan(refreshReason)) {
            refreshReason = reason;
        }
        if (source.priority > refreshSource.priority) {
            refreshSource = source;
        }

        // Reads refreshReason and refreshSource when it runs, not when it is created. Every call
        // merged before completion therefore affects this one show.
        final Runnable finishTask = new Runnable() {
            @Override
            public final void run() {

                if (prepareCallback != null) {
                    if (pendingAd != null) {
                        prepareCallback.onCpmReady(ExpressAdView.this, pendingAd.getCpmInfo());
                    } else {
                        prepareCallback.onAdLoaded(ExpressAdView.this, loadedAd);
                    }
                    prepareCallback = null;
                }

                if (pendingListener != null) {
                    if (pendingAd != null) {
                        pendingAd.getCpmInfo();
                    }
                    pendingListener = null;
                }

                showPendingAd(ExpressAdView.this.refreshReason);

                ExpressAdView.this.refreshReason = RefreshReason.None;
                ExpressAdView.this.refreshSource = RefreshSource.None;

            }
        };

        if (pendingAd != null && !pendingAd.isExpired()) {
            // Posted rather than run in place, so callbacks and the switch happen after the caller
            // returns.
            new Handler().post(finishTask);
            return;
        }

        if (pendingAd != null && pendingAd.isExpired()) {
            pendingAd.release();
            pendingAd = null;
        }

        if (adLoader == null) {

            adLoader = ExpressAdTypeManager.newExpressAd(adPlacement);

            GoldenEyeLogger.debugTagged(TAG, "start load ad");

            ExpressAdLoader loader = adLoader;
            ExpressAdLoader.ExpressAdCallback callback = new ExpressAdLoader.ExpressAdCallback() {
                // Ads from every onLoaded call are gathered here. onError runs finishTask whether
                // or not ads arrived, and only the first ad is kept.
                private List<ExpressAd> loadedAds = new ArrayList<>();

                @Override
                public final void onLoaded(List<ExpressAd> ads) {
                    loadedAds.addAll(ads);
                }

                @Override
                public final void onError(ErrorResult errorResult) {

                    GoldenEyeLogger.debugTagged(TAG, "load ad finished : " + errorResult);
                    loadedAd = errorResult;
                    // Cleared before finishTask runs, so a switch started from a callback can
                    // begin a new load.
                    adLoader = null;

                    if (!loadedAds.isEmpty()) {

                        // switchAd only loads when no valid pending ad exists, so in debug builds
                        // a non-null pendingAd here throws.
                        if (GoldenEyeLogger.isDebuggable() && pendingAd != null) {
                            throw new AssertionError("toShowExpressAd should be null");
                        }
                        pendingAd = loadedAds.get(0);
                        logShowingAd();
                    }

                    finishTask.run();

                }
            };
            // The load is started on the main thread.
            ThreadHub.runOnMain(new ExpressAdLoadRunnable(loader, callback));
        }
    }

    private void showPendingAd(RefreshReason reason) {
        if (switching) {
            return;
        }
        switching = true;

        if (pendingAd == null) {
            finishSwitch();
            return;
        }

        if (!shouldSwitch(reason)) {
            finishSwitch();
            return;
        }

        // RGB_565 uses 2 bytes per pixel. The icon is 80 dp square, for example 160 px at density
        // 2.0. The cover takes the screen width at a 1.9:1 ratio, for example 1080 × 568.
        if (adConfig != null && adConfig.needCompressImage) {
            if (pendingAd instanceof NativeAdView) {
                ((NativeAdView) pendingAd).bitmapConfig = Bitmap.Config.RGB_565;

                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int iconSize = (int) (80 * dm.density);

                ((NativeAdView) pendingAd).iconWidth = iconSize;
                ((NativeAdView) pendingAd).iconHeight = iconSize;
                int primaryImageWidth = screenWidth;
                int primaryImageHeight = (int) (screenWidth / 1.9);
                ((NativeAdView) pendingAd).primaryWidth = primaryImageWidth;
                ((NativeAdView) pendingAd).primaryHeight = primaryImageHeight;
            }
        }

        View contentView;
        if (pendingAd instanceof NativeAdView) {
            // Looks for a layout for this vendor first, then falls back to the "default" layout.
            NativeViewIds layout = customLayouts.get(pendingAd.getVendor().name.toLowerCase(Locale.ENGLISH));
            if (layout == null) {
                layout = customLayouts.get("default");
            }
            NativeAdView adInfo = ((NativeAdView) pendingAd);
            Context context = getContext();
            // The bound view is cached on the ad, so showing the same ad again reuses it instead
            // of inflating again.
            if (adInfo.adView == null) {
                if (adInfo.ad != null) {
                    NativeAdContainerView container = new NativeAdContainerView(context);
                    NativeAdView.NativeViews holder;
                    View inflated;
                    if (layout == null) {
                        holder = new NativeAdView.NativeViews();
                        // The vendor's primaryImageSize defaults to "690x388". "388x690" picks the
                        // tall layout, which binds only the call-to-action, cover and choice
                        // views.
                        if (JsonValues.getStringOr(adInfo.ad.getVendorConfig().rawConfig, "690x388", "primaryImageSize")
                                .equals("388x690")) {
                            inflated = LayoutInflater.from(context)
                                    .inflate(net.vallara.ads.R.layout.acb_expressad_native_layout_high_b,
                                    adInfo.adView, false);
                            if (inflated != null) {
                                holder.actionView = inflated.findViewById(net.vallara.ads.R.id.ad_call_to_action);
                                holder.primaryView = inflated.findViewById(net.vallara.ads.R.id.ad_cover_img);
                                holder.choiceView = inflated.findViewById(net.vallara.ads.R.id.ad_conner);
                                adInfo.bindView(container, inflated, holder, adInfo.ad, sceneId);
                                adInfo.adView = container;
                                contentView = adInfo.adView;
                            } else {
                                GoldenEyeLogger.debugTagged(adInfo.getClass().getName(), "create contentView fail");
                                contentView = null;
                            }
                        } else {
                            GoldenEyeLogger.debugTagged(adInfo.getClass().getName(), "AcbContentLayout null, try default view");
                            inflated = LayoutInflater.from(context)
                                    .inflate(net.vallara.ads.R.layout.acb_expressad_native_layout,
                                    adInfo.adView, false);
                            if (inflated != null) {
                                holder.iconView = inflated.findViewById(net.vallara.ads.R.id.ad_icon);
                                holder.titleView = inflated.findViewById(net.vallara.ads.R.id.ad_title);
                                holder.subTitleView = inflated.findViewById(net.vallara.ads.R.id.ad_subtitle);
                                holder.actionView = inflated.findViewById(net.vallara.ads.R.id.ad_call_to_action);
                                holder.primaryView = inflated.findViewById(net.vallara.ads.R.id.ad_cover_img);
                                holder.choiceView = inflated.findViewById(net.vallara.ads.R.id.ad_conner);
                                adInfo.bindView(container, inflated, holder, adInfo.ad, sceneId);
                                adInfo.adView = container;
                                contentView = adInfo.adView;
                            } else {
                                GoldenEyeLogger.debugTagged(adInfo.getClass().getName(), "create contentView fail");
                                contentView = null;
                            }
                        }
                    } else {
                        // Inflated with the container as parent only to get layout params.
                        // bindView places the view.
                        inflated = LayoutInflater.from(context).inflate(layout.layoutId, container, false);
                        if (inflated != null) {
                            holder = new NativeAdView.NativeViews();
                            holder.actionView = inflated.findViewById(layout.bodyId);
                            holder.bodyView = inflated.findViewById(layout.mediaId);
                            holder.iconView = inflated.findViewById(layout.iconId);
                            holder.primaryView = inflated.findViewById(layout.privacyId);
                            holder.titleView = inflated.findViewById(layout.titleId);
                            holder.choiceView = inflated.findViewById(layout.ctaId);
                            adInfo.bindView(container, inflated, holder, adInfo.ad, sceneId);
                            adInfo.adView = container;
                            contentView = adInfo.adView;
                        } else {
                            GoldenEyeLogger.debugTagged(adInfo.getClass().getName(), "create contentView fail");
                            contentView = null;
                        }
                    }
                } else {
                    GoldenEyeLogger.debugTagged(adInfo.getClass().getName(), "nativeAd is null");
                    contentView = null;
                }
            } else {
                contentView = adInfo.adView;
            }
        } else {
            contentView = pendingAd.loadAdView(getContext(), sceneId);
        }
        // When no view can be built, the ad is released and the switch is given up, so the current
        // ad stays on screen.
        if (contentView == null) {
            pendingAd.release();
            pendingAd = null;
            finishSwitch();
            return;
        }

        RelativeLayout contentHolder;
        // Uses a SingleExpressAdView with the ad's vendor config once the manager is initialized,
        // otherwise a plain RelativeLayout.
        if (ExpressAdTypeManager.getInstance().initialized) {
            contentHolder = new SingleExpressAdView(getContext(), pendingAd.getVendorConfig());
        } else {
            contentHolder = new RelativeLayout(getContext());
        }

        contentHolder.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentHolder.setGravity(gravity);
        contentHolder.addView(contentView);

        addView(contentHolder);

        // Keeps the previous ad so switchDoneTask can release it after the animation.
        final ShownAd current = shownAd;
        shownAd = new ShownAd(pendingAd, contentHolder);

        List<BaseAd> adList = new ArrayList<>();
        adList.add(pendingAd);
        AdCacheStore.AdCacheHolder.getInstance().cacheAds(adPlacement, adList);

        shownAd.adInfo.adListener = new ExpressAd.ShowListener() {
            @Override
            public final void onShown() {
                if (expressAdViewListener != null) {
                    expressAdViewListener.onAdClicked(ExpressAdView.this);
                }

                // Once the ad is clicked, isRefreshDue returns true no matter how long
                // it has been on screen.
                shownAd.refreshed = true;
                String prefix = shownAd.adInfo.getVendor().name.toLowerCase(Locale.ENGLISH);
                if (!TextUtils.isEmpty(prefix) && (prefix.endsWith("express") || prefix.endsWith("banner"))) {

                    Map<String, Object> info = new HashMap<>();
                    info.put(shownAd.adInfo.getVendorConfig().placement, "");
                    AnalyticsLogger.logEventToAppsFlyer("lib_3", info);
                    AnalyticsLogger.logEventToAppsFlyer("lib_3", null);
                }


            }
        };
        // pendingAd is cleared, so the next switch has to load or fetch a new ad.
        pendingAd = null;
        logShowingAd();

        if (GoldenEyeLogger.isDebuggable()) {
            Toast.makeText(getContext(), "ExpressAd Switching:[" + adPlacement + "]", Toast.LENGTH_SHORT).show();
        }

        String prefix = shownAd.adInfo.getVendor().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(prefix) && (prefix.endsWith("express") || prefix.endsWith("banner"))) {
            Map<String, Object> info = new HashMap<>();
            info.put(shownAd.adInfo.getVendorConfig().placement, "");
        }

        // A new ShownAd is always -1 at this point, so the minimum show time starts counting from
        // this moment.
        if (shownAd.shownAtMillis == -1) {
            shownAd.shownAtMillis = System.currentTimeMillis();
        }

        defaultViewSet = true;
        // Runs when the switch animation ends. It starts the button animation, releases the
        // previous ad, records the CPM, calls onAdShown and then finishSwitch.
        final Runnable switchDoneTask = new Runnable() {
            @Override
            public final void run() {
                if (shownAd.adInfo instanceof NativeAdView) {
                    NativeAdView nativeAdView = (NativeAdView) shownAd.adInfo;
                    if (!nativeAdView.released && nativeAdView.flashView != null) {
                        VendorConfig.AnimationConfig animationConfig = nativeAdView.getVendorConfig().getAnimationConfig();
                        if (animationConfig.enabled) {
                            nativeAdView.flashView.setNeedBubble(animationConfig.needBubble);
                            nativeAdView.flashView.playAnimation();
                            nativeAdView.handler = new Handler();
                            nativeAdView.refreshTask = nativeAdView.new AnimationRunnable();
                            nativeAdView.flashView.setAnimationStateListener(nativeAdView.new ButtonAnimationListener(animationConfig));
                        }
                    }
                }
                // The old ad is released only after the new one has taken its place on screen.
                if (current != null) {
                    current.adInfo.release();
                    current.adView.animate().setListener(null);
                }

                // The displayed eCPM and CPM are captured before onAdShown, so the listener
                // can read them through the getters.
                if (expressAdViewListener != null) {
                    try {
                        if (shownAd != null && shownAd.adInfo != null) {
                            adDisplayedEcpm = shownAd.adInfo.getEcpm();
                            adDisplayedCpmInfo = shownAd.adInfo.getCpmInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    expressAdViewListener.onAdShown(ExpressAdView.this);
                }
                finishSwitch();
            }
        };

        String animStyle = null;
        if (adConfig != null) {
            animStyle = adConfig.switchAnimationStyle;
        }
        // Without a config the style is picked from a null value.
        final SwitchStyle switchStyle = SwitchStyle.fromValue(animStyle);

        // The animation needs sizes. If the view has not been measured yet, it waits for the first
        // global layout pass.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            switchStyle.apply(ExpressAdView.this,
                    current != null ? current.adView : defaultView,
                    shownAd.adView, switchDoneTask);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        shownAd.adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        shownAd.adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    switchStyle.apply(ExpressAdView.this,
                            current != null ? current.adView : defaultView,
                            shownAd.adView, switchDoneTask);
                }
            });
        }
    }


    private static final String TAG = "AcbExpressAdView";

    /**
     * Logs the shown and pending ads, in debug builds only.
     */
    private void logShowingAd() {
        if (!GoldenEyeLogger.isDebuggable()) {
            return;
        }
        GoldenEyeLogger.debugTagged(TAG, (shownAd != null) ? String.format("Showing ad : (vendor = %s, CPM = %f)", shownAd.adInfo.getVendor().name, shownAd.adInfo.getCpmInfo()) : "Showing ad : ");
        GoldenEyeLogger.debugTagged(TAG, (pendingAd != null) ? String.format("toShow ad : (vendor = %s, CPM = %f)", pendingAd.getVendor().name, pendingAd.getCpmInfo()) : "toShow ad : ");
    }

    public void setExpressAdViewListener(ExpressAdViewListener expressAdViewListener) {
        this.expressAdViewListener = expressAdViewListener;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Applies to every vendor, because showPendingAd falls back to "default".
     */
    public void setCustomLayout(NativeViewIds layout) {
        customLayouts.put("default", layout);
    }

    public float getAdDisplayedCpmInfo() {
        return adDisplayedCpmInfo;
    }

    public float getAdDisplayedEcpm() {
        return adDisplayedEcpm;
    }


    /**
     * Stops timers, loads (including ones the app asked for), tracking and preemption, then
     * releases both ads and drops the listeners. destroyed is set last, and every public entry
     * point checks it. Finally the view is passed to Canary.refWatcher.watch.
     */
    public final void destroy() {
        removeAllViews();
        cancelRefreshTimer();
        cancelLoad(true);
        visibilityMonitor.release();
        visibilityMonitor.clearActivity();
        cancelPreemptTimer();
        if (shownAd != null) {
            shownAd.adInfo.release();
            shownAd.adView.animate().setListener(null);
        }
        if (pendingAd != null) {
            pendingAd.release();
        }
        expressAdViewListener = null;
        AdConfigManager.removeListener(refreshListener);
        unregisterPoolListener();
        ProcessUtils.runSafely(new Runnable() {
            @Override
            public final void run() {
                Canary.refWatcher.watch(ExpressAdView.this);
            }
        }, "Canary");
        destroyed = true;
    }
}
