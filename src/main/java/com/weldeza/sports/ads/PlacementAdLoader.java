/*
 * Loads ads for one placement on a Handler bound to the looper of the thread that first calls
 * load, and reports the results to an AdLoadListener. load queues the request with AdsManager and
 * posts a runnable. That runnable validates the input and takes what the controller already holds.
 * If ads are still owed, it asks the controller to refresh and, with standby enabled, schedules a
 * code-25 failure after the standby wait time. deliverAds lowers count by each batch passed to the
 * listener, while deliverError tries to cover the shortfall with fake or standby ads before
 * calling onLoadFailed and finish. After finish, any ads that arrive are returned to the
 * controller's pool instead of reaching the listener.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PlacementAdLoader {
    /**
     * Nothing in this class sets this back to false, so each loader instance accepts one accepted
     * load request.
     */
    private boolean loading;

    protected AdPlacementController controller;
    protected Context context;

    /**
     * Number of ads still owed to the listener; deliverAds subtracts each delivered batch, so the
     * value can go negative.
     */
    int count;

    protected AdLoadListener listener;

    public String placementName;

    /**
     * Once true, deliverError does nothing and deliverAds sends ads back to the controller.
     */
    volatile boolean finished;
    CopyOnWriteArrayList<BaseAd> cachedAds = new CopyOnWriteArrayList();

    /**
     * Shortfall that fetchRemaining keeps pulling from the controller; load sets it to count once
     * the already-available ads have been delivered.
     */
    volatile int remaining;

    int retryDelay = 0;
    /**
     * -1 means no timed load is in progress, and the events then report "invalid_time" as the
     * elapsed time.
     */
    long startTime = -1;

    private Handler handler;

    public interface AdLoadListener {
        void onLoadSuccess(List<BaseAd> ads);

        void onLoadFailed(ErrorResult errorResult);
    }

    public PlacementAdLoader(String placementName) {
        context = HSApplication.getContext();
        this.placementName = placementName;
    }

    public final void load(final int count, AdLoadListener listener) {
        if (loading) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        // If AdsManager rejects the task, loading stays false and nothing is posted, so load may
        // be called again.
        if (!AdsManager.getInstance().queueLoadTask(this, count, listener)) {
            return;
        }
        loading = true;
        this.count = count;
        this.listener = listener;
        Runnable runnable = new Runnable() {

            public final void run() {
                String traceName = PerformanceTraceManager.startTrace("load");
                try {
                    Map<String, String> loadParams = new HashMap<>();
                    loadParams.put("placement_name", PlacementAdLoader.this.placementName);
                    AdChanceTracker.reportRepeatedEvent("ad_load", loadParams, count);
                    PlacementAdLoader.this.startTime = System.currentTimeMillis();
                    if (PlacementAdLoader.this.retryDelay > 0) {
                        PlacementAdLoader.this.postFailure(AdErrorFactory.createErrorByCode(4), (long) PlacementAdLoader.this.retryDelay);
                    }
                    // In debuggable builds, a null listener or a non-positive count throws
                    // AssertionError inside the posted runnable. In other builds it becomes error
                    // code 1, which deliverError never tries to fill.
                    if (PlacementAdLoader.this.listener == null || count <= 0) {
                        String errorMessage;
                        if (GoldenEyeLogger.isDebuggable()) {
                            if (PlacementAdLoader.this.listener == null) {
                                errorMessage = "listener is null";
                            } else {
                                errorMessage = "count <= 0";
                            }
                            GoldenEyeLogger.debugTagged("AcdAd-Test", errorMessage);
                            throw new AssertionError(errorMessage);
                        }
                        PlacementAdLoader.this.deliverError(AdErrorFactory.createErrorByCode(1));
                    } else if (PlacementAdLoader.this.getController() == null) {
                        PlacementAdLoader.this.deliverError(AdErrorFactory.createErrorByCode(2));
                    } else if (AdsManager.isTestMode("all_no_fill")) {
                        PlacementAdLoader.this.deliverError(AdErrorFactory.createErrorByCode(26));
                    } else if (AdsManager.isTestMode("all_fake")) {
                        PlacementAdLoader.this.deliverError(AdErrorFactory.createErrorByCode(27));
                    } else {
                        // For example, with count 3 and one cached ad, deliverAds leaves count at
                        // 2. remaining then becomes 2, the controller refreshes, and the standby
                        // deadline is scheduled.
                        List<BaseAd> list = PlacementAdLoader.this.getController().fetchAds(count, PlacementAdLoader.this, PlacementAdLoader.this.placementName);
                        PlacementAdLoader.this.deliverAds(list);
                        // When the cached ads already covered the request, deliverError(null)
                        // reports completion as onLoadFailed(null) and then finishes the loader.
                        if (PlacementAdLoader.this.count <= 0) {
                            PlacementAdLoader.this.deliverError(null);
                        } else {
                            PlacementAdLoader.this.remaining = PlacementAdLoader.this.count;
                            PlacementAdLoader.this.getController().refreshIfNeed(PlacementAdLoader.this.context, PlacementAdLoader.this);
                            if (PlacementAdLoader.this.canFetchNative()) {
                                // When this deadline fires, deliverError with code 25 pulls
                                // standby ads for whatever is still owed and clears the error.
                                PlacementAdLoader.this.postFailure(AdErrorFactory.createErrorByCode(25), PlacementAdLoader.this.getController().config.standby.loadWaitTimeInMillisecond);
                            }
                        }
                    }
                } finally {
                    PerformanceTraceManager.stopTrace(traceName);
                }
            }
        };
        handler.post(runnable);
    }

    final boolean canFetchNative() {
        return getController().config.standby.enable && NativeAdTypeManager.getInstance().getStandbyProvider() != null;
    }

    /**
     * A null error passes straight to onLoadFailed(null). Every path then ends in finish, so later
     * ads and failures cannot reach the listener.
     */
    private void deliverError(ErrorResult errorResult) {
        if (!finished) {
            int remaining;
            if (listener != null) {
                // Only errors other than codes 1, 2 and 4 may be replaced by fallback or fake ads
                remaining = 0;
                if (!(errorResult == null || errorResult.errorCode == 2 || errorResult.errorCode == 4 || errorResult.errorCode == 1)) {
                    remaining = 1;
                }
                if (remaining != 0 && count > 0) {
                    int i;
                    List<BaseAd> ads = new ArrayList<>();
                    // Code 27 comes from all_fake mode: count fake ads are delivered and the error
                    // is cleared. Because deliverAds brings count to 0, the fake_when_no_fill loop
                    // below then creates no ads.
                    if (errorResult.errorCode == 27) {
                        for (i = 0; i < count; i++) {
                            ads.add(createFakeAd());
                        }
                        deliverAds(ads);
                        ads = new ArrayList<>();
                        errorResult = null;
                    }
                    // The standby provider is asked for the current count; only the code-25
                    // deadline error is cleared here, and other errors still reach the listener.
                    if (!(getController() == null || !canFetchNative())) {
                        ads.addAll(NativeAdTypeManager.getInstance().getStandbyProvider().fetchAds(count, this, placementName));
                        deliverAds(ads);
                        ads = new ArrayList<>();
                        if (errorResult != null && errorResult.errorCode == 25) {
                            errorResult = null;
                        }
                    }
                    if (AdsManager.isTestMode("fake_when_no_fill")) {
                        for (i = 0; i < count; i++) {
                            ads.add(createFakeAd());
                        }
                        deliverAds(ads);
                        errorResult = null;
                    }
                }
                // The listener receives null when the shortfall was covered or the load had
                // completed. The ad_load_failed event is reported only for a real error, and the
                // clock is then reset.
                this.listener.onLoadFailed(errorResult);
                if (errorResult != null) {
                    String duration = this.startTime == -1 ? "invalid_time" : AdChanceTracker.formatDuration(System.currentTimeMillis() - this.startTime);
                    Map<String, String> params = new HashMap<>();
                    params.put("placement_name", this.placementName);
                    params.put("reason", AdErrorFactory.formatError(errorResult));
                    params.put("elapsed_time", duration);
                    AdChanceTracker.reportRepeatedEvent("ad_load_failed", params, this.count);
                    this.startTime = -1;
                }
            }
            finish();
        }
    }

    private void reportCancel() {
        Map<String, String> params = new HashMap<>();
        params.put("placement_name", this.placementName);
        AdChanceTracker.reportRepeatedEvent("ad_load_cancel", params, this.count);
    }

    /**
     * After finish, or when there is no listener, ads go back to the controller through insertAds
     * so they return to its pool.
     */
    private void deliverAds(List<BaseAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            if (this.listener == null || this.finished) {
                getController().insertAds(ads);
                return;
            }
            String duration = this.startTime == -1 ? "invalid_time" : AdChanceTracker.formatDuration(System.currentTimeMillis() - this.startTime);
            Map<String, String> params = new HashMap<>();
            params.put("placement_name", this.placementName);
            params.put("elapsed_time", duration);
            AdChanceTracker.reportRepeatedEvent("ad_load_success", params, ads.size());
            this.startTime = -1;
            // For example, with count 2 and a batch of 3, count becomes -1; load and
            // fetchRemaining treat any value ≤ 0 as complete.
            this.count -= ads.size();
            this.listener.onLoadSuccess(ads);
        }
    }

    /**
     * finish removes every pending callback on the handler, so a delayed failure posted here never
     * fires after finish.
     */
    final void postFailure(final ErrorResult errorResult, long millis) {
        this.handler.postDelayed(new Runnable() {
            public final void run() {
                PlacementAdLoader.this.deliverError(errorResult);
            }
        }, millis);
    }

    /**
     * Pulls up to remaining ads synchronously and lowers remaining at once, but delivers them
     * later on the handler. It returns the number still missing: with remaining 3 and one ad
     * fetched, it returns 2.
     */
    final int fetchRemaining() {
        final List<BaseAd> ads = getController().fetchAds(this.remaining, this, this.placementName);
        int left = this.remaining -= ads.size();
        if (ads.size() != 0) {
            this.handler.post(new Runnable() {
                public final void run() {
                    PlacementAdLoader.this.deliverAds(ads);
                    if (PlacementAdLoader.this.count <= 0) {
                        PlacementAdLoader.this.deliverError(null);
                    }
                }
            });
        }
        return left;
    }

    /**
     * The cancel event is reported only if the loader had not already finished; finish and the
     * AdsManager removal still run on every call.
     */
    public final void cancel() {
        if (!this.finished) {
            reportCancel();
        }
        finish();
        AdsManager.getInstance().removePendingLoadTask(this);
    }

    protected abstract BaseAd createFakeAd();

    /**
     * The listener is cleared before the callbacks are removed, so a delivery that slips in
     * between goes to the controller rather than the listener.
     */
    final void finish() {
        this.listener = null;
        this.finished = true;
        if (this.controller != null) {
            this.controller.cancelRequest(this);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the controller's loaderDeDuplicate flag, or false when there is no controller.
     */
    final boolean isConfigEnabled() {
        if (getController() != null) {
            return getController().config.loaderDeDuplicate;
        }
        return false;
    }

    /**
     * Membership is decided by AdNetworkUtils.containsItem over cachedAds, the same check doFetch
     * uses for de-duplication.
     */
    final boolean contains(BaseAd ad) {
        return AdNetworkUtils.containsItem(this.cachedAds, ad);
    }

    protected abstract AdPlacementController getController();
}
