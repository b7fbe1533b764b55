/*
 * Base class for one vendor's ad fetch: load() checks state, caps and network, arms a timeout, and
 * either calls the subclass's doLoad() or first runs the vendor class's static initializeSDK
 * through reflection, while bid() does the same for a price request. Subclasses report back
 * through onLoadFinished/onLoadFailed and onBidFinished/failBid, which hop onto the Handler made
 * by load() or bid() and hand off to LoadFinishedTask or LoadFailedTask, which notify the listener
 * and then call release(). The state field moves from IDLE to LOADING and then to LOADED, FAILED
 * or CANCELLED, and the timestamps and result strings gathered on the way are turned into one
 * sample by buildResultEvent().
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.os.TraceCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;
import net.vallara.canary.Canary;

public abstract class AdAdapter {
    /**
     * Bid timing, result and price, filled in by bid(), onBidSuccess, onBidFailed, onBidFinished
     * and release(); buildResultEvent reports them only when both times are non-zero.
     */
    protected long bidStartTime;
    protected long bidEndTime;
    protected String bidResult;
    protected float bidPrice;
    /**
     * Load end time and result string ("match", "cancel" or a key from formatErrorKey), paired
     * with loadStartTime from notifyStart in buildResultEvent.
     */
    protected long adapterEndTime;
    protected String loadResult;
    protected long loadStartTime;
    public VendorConfig placementInfo;
    public final VendorConfig config;
    public final Context appContext;
    public AdResultListener bidListener;
    /** The vendor that won the placement over this adapter's bid, named in its loss notice; null when none is known. */
    public VendorConfig winningConfig;
    public interface LoadListener {
        void onResult(List<BaseAd> ads, ErrorResult error);
    }

    /**
     * Set at the start of load(); LoadFinishedTask measures its elapsed_time from it.
     */
    long requestTime;
    protected String waterfallId;
    public LoadListener listener;
    /**
     * Created lazily by load() or bid() on the calling thread; every result callback is posted
     * through it, so onLoadFinished and onLoadFailed are dropped while it is still null.
     */
    private Handler handler;
    /**
     * Timeout for the current load or bid; replaced on each attempt and cancelled by
     * onBidFinished, failBid and release().
     */
    public RepeatingTimer loadTimer;
    /**
     * Holds the pending LoadFinishedTask or LoadFailedTask; each new result cancels the previous
     * timer before scheduling its own.
     */
    RepeatingTimer callbackTimer;
    protected int strategyId;
    /**
     * Stays "loss" unless notifyStart runs for a bidding config.
     */
    protected String winOrLoss = "loss";
    /**
     * Only load() from IDLE goes ahead; the tasks move LOADING to LOADED or FAILED, and release()
     * moves LOADING to CANCELLED.
     */
    int state = AdapterState.IDLE;
    /**
     * True once LoadFinishedTask has handed ads out; release() then skips the leak watch.
     */
    boolean loaded = false;
    boolean loading = false;
    private boolean bidding = false;

    protected AdAdapter(Context applicationContext, VendorConfig placementConfig) {
        this.config = placementConfig;
        this.appContext = applicationContext.getApplicationContext();
        waterfallId = "";
        // This subclass hook runs inside the superclass constructor, so subclass field
        // initializers have not run yet when it executes.
        initAdapter();
    }

    public abstract void initAdapter();

    public final void load() {
        requestTime = System.currentTimeMillis();
        AdChanceTracker.reportRepeatedEvent("adapter_request", AdChanceTracker.buildPlacementParams(this.config), this.config.countPerLoad);
        int errorCode;
        // Any state other than IDLE means this adapter was already used, so it fails with code 18
        // instead of loading again.
        if (state != AdapterState.IDLE) {
            errorCode = 18;
        } else {
            if (handler == null) {
                handler = new Handler();
            }
            // The state becomes LOADING before the cap and network checks, so their failures pass
            // through LoadFailedTask as a normal LOADING to FAILED change.
            state = AdapterState.LOADING;
            if (AcbAdsProvider.isClickCapReached()) {
                errorCode = 29;
            } else if (AcbAdsProvider.isShowCapReached()) {
                errorCode = 28;
            } else {
                NetworkInfo info = AdNetworkUtils.getNetworkInfo();
                if (!AdNetworkUtils.isNetworkConnected(info)) {
                    errorCode = 12;
                } else if (info == null || !config.isNetworkAllowed(info.getType())) {
                    errorCode = 13;
                } else {
                    if (GoldenEyeLogger.isDebuggable()) {
                        GoldenEyeLogger.debugTagged("AcbAd", "Start to load ad" + "(vendor=" + this.config.adapterConfig + ", ids=" + Arrays.asList(this.config.ids));
                    }
                    if (this.loadTimer != null) {
                        this.loadTimer.cancel();
                    }
                    // The timeout fails the load with code 19, which onAdapterFailed labels
                    // "timeout"; its length comes from getLoadTimeout, 6000 ms by default.
                    this.loadTimer = new RepeatingTimer();
                    this.loadTimer.start(new Runnable() {
                        @Override
                        public final void run() {
                            AdAdapter.this.onLoadFailed(AdErrorFactory.createErrorByCode(19));
                        }
                    }, getLoadTimeout());
                    // If the vendor is ready the load starts now; otherwise the vendor class's
                    // static initializeSDK is invoked and initRunnable retries once init is done.
                    if (canLoad()) {
                        safeLoad();
                        return;
                    }
                    // Runs once the vendor SDK has finished initializing
                    Runnable initRunnable = new Runnable() {
                        @Override
                        public final void run() {
                            // A release() during SDK init leaves the state CANCELLED, and then the
                            // late init callback is ignored.
                            if (AdAdapter.this.state != AdapterState.CANCELLED) {
                                if (AdAdapter.this.canLoad()) {
                                    AdAdapter.this.safeLoad();
                                    return;
                                }
                                AdAdapter.this.onLoadFailed(AdErrorFactory.createVendorInitError(AdAdapter.this.config.adapterConfig.name));
                            }
                        }
                    };
                    Class<?> adapterCls = AdapterClassResolver.classForVendorType(this.config.adapterConfig.name);
                    // When no class resolves, nothing fails here; the load timer armed above ends
                    // the attempt with code 19.
                    if (adapterCls != null) {
                        try {
                            adapterCls.getDeclaredMethod("initializeSDK", Application.class, Runnable.class).invoke(null, AppState.getApplication(), initRunnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onLoadFailed(AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
                        }
                    }
                    return;
                }
            }
        }
        onLoadFailed(AdErrorFactory.createErrorByCode(errorCode));
    }

    protected boolean canLoad() {
        return true;
    }

    /**
     * Reads adAdapter / vendor name in lower case / loadTimeOut through AdConfigManager, falling
     * back to 6000 ms.
     */
    private int getLoadTimeout() {
        return AdConfigManager.getIntConfig(6000, new String[]{"adAdapter", this.config.adapterConfig.name.toLowerCase(Locale.ENGLISH), "loadTimeOut"});
    }

    protected void onBidStarted() {
    }

    public abstract void doLoad();

    /**
     * Marks the load as really started: sets loading, records the start time that buildResultEvent
     * needs, and sets "win" for bidding configs.
     */
    public final void notifyStart() {
        this.loading = true;
        if (this.config.bidding) {
            this.winOrLoss = "win";
        }
        AdChanceTracker.buildPlacementParams(this.config);
        AdKeyRegistry.Holder.getInstance();
        buildEventJson("start", this.config.countPerLoad, null);
        this.loadStartTime = System.currentTimeMillis();
    }

    /**
     * Price-request counterpart of load(): fails at once through failBid when the vendor is not
     * ready or the config has no ids, otherwise arms the same timeout and calls onBidStarted.
     * Results reach only bidListener, so it should be set before this call.
     */
    public final void bid() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        AdChanceTracker.reportRepeatedEvent("bid", AdChanceTracker.buildPlacementParams(this.config), 1);
        if (!canLoad()) {
            failBid(AdErrorFactory.createVendorInitError(this.config.adapterConfig.name));
            return;
        }
        if (this.config.ids.length <= 0) {
            failBid(AdErrorFactory.createErrorByCode(15));
            return;
        }
        if (this.loadTimer != null) {
            this.loadTimer.cancel();
        }
        this.loadTimer = new RepeatingTimer();
        this.loadTimer.start(new Runnable() {
            @Override
            public final void run() {
                AdAdapter.this.failBid(AdErrorFactory.createErrorByCode(19));
            }
        }, getLoadTimeout());
        this.bidding = true;
        this.bidStartTime = System.currentTimeMillis();
        onBidStarted();
    }

    /**
     * Wraps doLoad in a trace section named after the concrete class; an exception from the trace
     * calls themselves becomes error code 9.
     */
    final void safeLoad() {
        try {
            TraceCompat.beginSection("Trace#1" + getClass().getSimpleName());
            try {
                doLoad();
            } catch (Exception e) {
                // Failures thrown by the vendor load itself are dropped
            } finally {
                TraceCompat.endSection();
            }
        } catch (Exception e) {
            onLoadFailed(AdErrorFactory.createError(9, "Unexpected exception " + Log.getStackTraceString(e)));
        }
    }

    /**
     * The posted runnable runs on the handler's thread and schedules LoadFinishedTask on a fresh
     * callbackTimer, cancelling any result still pending there first.
     */
    public final void onLoadFinished(final List<BaseAd> ads) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (AdAdapter.this.callbackTimer != null) {
                        AdAdapter.this.callbackTimer.cancel();
                    }
                    if (GoldenEyeLogger.isDebuggable()) {
                        GoldenEyeLogger.debugTagged("AcbAd", "onLoadFinished " + "ad(vendor=" + AdAdapter.this.config.adapterConfig + ", ids=" + Arrays.asList(AdAdapter.this.config.ids));
                    }
                    AdAdapter.this.callbackTimer = new RepeatingTimer();
                    AdAdapter.this.callbackTimer.start(new LoadFinishedTask(AdAdapter.this, ads));
                }
            });
        }
    }

    /**
     * Same path as onLoadFinished but schedules LoadFailedTask; the cap, network, timeout and init
     * failures from load() also arrive here.
     */
    public final void onLoadFailed(final ErrorResult error) {
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (AdAdapter.this.callbackTimer != null) {
                        AdAdapter.this.callbackTimer.cancel();
                    }
                    if (GoldenEyeLogger.isDebuggable()) {
                        GoldenEyeLogger.debugTagged("AcbAd", "onLoadFaild " + "ad(vendor=" + AdAdapter.this.config.adapterConfig + ", ids=" + Arrays.asList(AdAdapter.this.config.ids) + ": " + error);
                    }
                    AdAdapter.this.callbackTimer = new RepeatingTimer();
                    AdAdapter.this.callbackTimer.start(new LoadFailedTask(AdAdapter.this, error));
                }
            });
        }
    }

    /**
     * Needs the handler from bid() or load(). Cancels the timeout, stores the price as a float,
     * and notifies bidListener at most once because it is cleared afterwards; with no listener the
     * price is stored but not reported.
     */
    public final void onBidFinished(final double price) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (AdAdapter.this.loadTimer != null) {
                        AdAdapter.this.loadTimer.cancel();
                        AdAdapter.this.loadTimer = null;
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
                AdAdapter.this.bidPrice = (float) price;
                if (AdAdapter.this.bidListener != null) {
                    AdAdapter.this.bidListener.onPriceReceived(price);
                    AdAdapter.this.onBidSuccess(price);
                    AdAdapter.this.bidListener = null;
                }
            }
        });
    }

    public final double getBidPrice() {
        return this.bidPrice;
    }

    /**
     * Mirror of onBidFinished for failures; once either one has notified the listener, later bid
     * results reach no one.
     */
    public final void failBid(final ErrorResult error) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (AdAdapter.this.loadTimer != null) {
                    AdAdapter.this.loadTimer.cancel();
                    AdAdapter.this.loadTimer = null;
                }
                if (AdAdapter.this.bidListener != null) {
                    AdAdapter.this.bidListener.onFailed(error);
                    AdAdapter.this.onBidFailed(error);
                    AdAdapter.this.bidListener = null;
                }
            }
        });
    }

    /**
     * Builds the event payload: type always, waterfall_id when set, ad_count when positive, and
     * infos from each ad's non-empty meta string; for example waterfallId "w1", count 2 and one ad
     * with info m gives type, waterfall_id "w1", ad_count 2 and infos [m].
     */
    final JsonObject buildEventJson(String mainType, int countPerLoad, List<BaseAd> ads) {
        JsonObject eventJson = new JsonObject();
        eventJson.addProperty("type", mainType);
        if (!TextUtils.isEmpty(this.waterfallId)) {
            eventJson.addProperty("waterfall_id", this.waterfallId);
        }
        if (countPerLoad > 0) {
            eventJson.addProperty("ad_count", countPerLoad);
        }
        if (ads == null || ads.isEmpty()) {
            if (eventJson.size() == 0) {
                return null;
            }
            return eventJson;
        }
        JsonArray adInfos = new JsonArray();
        for (BaseAd ad : ads) {
            String adInfo = ad.getAdMetaInfo();
            if (!TextUtils.isEmpty(adInfo)) {
                adInfos.add(adInfo);
            }
        }
        if (adInfos.size() > 0) {
            eventJson.add("infos", adInfos);
        }
        if (eventJson.size() == 0) {
            return null;
        }
        return eventJson;
    }

    /**
     * Cancels both timers and, while still LOADING, reports a cancel, closes any open load or bid
     * record as "cancel" and sets CANCELLED, which initRunnable checks. Clearing listener makes
     * any later result task release the ads instead of delivering them.
     */
    public void release() {
        if (this.loadTimer != null) {
            this.loadTimer.cancel();
            this.loadTimer = null;
        }
        if (this.callbackTimer != null) {
            this.callbackTimer.cancel();
        }
        if (this.state == AdapterState.LOADING) {
            AdChanceTracker.reportRepeatedEvent("adapter_cancel", AdChanceTracker.buildPlacementParams(this.config), this.config.countPerLoad);
            if (this.loading) {
                this.adapterEndTime = System.currentTimeMillis();
                this.loadResult = "cancel";
                this.loading = false;
            }
            if (this.bidding) {
                this.bidEndTime = System.currentTimeMillis();
                this.bidResult = "cancel";
                this.bidding = false;
            }
            this.state = AdapterState.CANCELLED;
            if (GoldenEyeLogger.isDebuggable()) {
                GoldenEyeLogger.debugTagged("AcbAd", "Cancel loading ad(vendor=" + this.config.adapterConfig + ", ids=" + Arrays.asList(this.config.ids));
            }
        }
        this.listener = null;
        if (!this.loaded) {
            watchLeaks();
        }
    }

    /**
     * Null or empty values keep the previous id, which starts out empty.
     */
    public final void setWaterfallId(String waterfallId) {
        if (!TextUtils.isEmpty(waterfallId)) {
            this.waterfallId = waterfallId;
        }
    }

    public final void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * Resolves the vendor class from its type name, calls its static initSDK(Context), and only
     * when that returns true builds it through its (Context, VendorConfig) constructor. A null
     * config, a false init or any throwable gives null.
     */
    public static AdAdapter createAdapter(Context applicationContext, VendorConfig placementConfig) {
        if (placementConfig == null) {
            return null;
        }
        Class<?> sClass = AdapterClassResolver.classForVendorType(placementConfig.adapterConfig.name);
        try {
            AdAdapter sAdapter = null;
            // The vendor adapter is only built when its SDK reports a successful init
            Method method = sClass.getDeclaredMethod("initSDK", Context.class);
            if (((Boolean) method.invoke(null, applicationContext)).booleanValue()) {
                sClass.getDeclaredConstructors();
                sAdapter = (AdAdapter) sClass.getConstructor(Context.class, VendorConfig.class).newInstance(applicationContext, placementConfig);
            }
            return sAdapter;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
            return null;
        } catch (InstantiationException e3) {
            e3.printStackTrace();
            return null;
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
            return null;
        } catch (Exception e5) {
            e5.printStackTrace();
            return null;
        } catch (Throwable e6) {
            return null;
        }
    }

    /**
     * Joins code and message and cuts the result to 50 characters: code 3 with message "no fill"
     * gives "3#no fill".
     */
    private static String formatErrorKey(ErrorResult result) {
        String key = result.errorCode + "#" + result.errorMessage;
        if (key.length() > 50) {
            return key.substring(0, 50);
        }
        return key;
    }

    /**
     * Always reports bid_failed, but records the result only while a bid is open, so a bid already
     * closed by release() keeps "cancel".
     */
    protected final void onBidFailed(ErrorResult error) {
        String reason;
        Map<String, String> params = AdChanceTracker.buildPlacementParams(this.config);
        if (error == null) {
            reason = "errornull";
        } else {
            reason = AdErrorFactory.formatError(error);
        }
        params.put("reason", reason);
        AdChanceTracker.reportRepeatedEvent("bid_failed", params, 1);
        if (this.bidding) {
            this.bidding = false;
            this.bidResult = error == null ? "errornull" : formatErrorKey(error);
            this.bidEndTime = System.currentTimeMillis();
        }
    }

    protected final void onBidSuccess(double price) {
        Map<String, String> params = AdChanceTracker.buildPlacementParams(this.config);
        params.put("bid_price", String.valueOf(price));
        // elapsed_time is measured from bidStartTime, which bid() sets.
        params.put("elapsed_time", AdChanceTracker.formatShortDuration(System.currentTimeMillis() - this.bidStartTime));
        AdChanceTracker.reportRepeatedEvent("bid_success", params, 1);
        if (this.bidding) {
            this.bidding = false;
            this.bidResult = "success";
            this.bidEndTime = System.currentTimeMillis();
        }
    }

    /**
     * count is how many ads are reported as failed: countPerLoad for a whole failure, or the
     * shortfall from LoadFinishedTask, which passes a null error reported as failed_not_enough.
     */
    protected final void onAdapterFailed(ErrorResult error, int count) {
        String reason;
        Map<String, String> params = AdChanceTracker.buildPlacementParams(this.config);
        if (error == null) {
            reason = AdErrorFactory.formatError(AdErrorFactory.createInternalError(this.config.adapterConfig.name, "failed_not_enough"));
        } else {
            reason = AdErrorFactory.formatError(error);
        }
        params.put("reason", reason);
        AdChanceTracker.reportRepeatedEvent("adapter_failed", params, count);
        if (this.loading) {
            this.loading = false;
            // A null error leaves the load record alone; codes 19 and 90 get their own event type
            // and every other code is "others".
            if (error != null) {
                String type;
                if (error.errorCode == 19) {
                    type = "timeout";
                } else if (error.errorCode == 90) {
                    type = "3rd_sdk_failed";
                } else {
                    type = "others";
                }
                this.adapterEndTime = System.currentTimeMillis();
                this.loadResult = formatErrorKey(error);
                AdKeyRegistry.Holder.getInstance();
                buildEventJson(type, 0, null);
            }
        }
    }

    /**
     * Registers this adapter with Canary.refWatcher; release() calls it only when no ads were
     * handed out.
     */
    protected final void watchLeaks() {
        ProcessUtils.runSafely(new Runnable() {
            @Override
            public final void run() {
                Canary.refWatcher.watch(AdAdapter.this);
            }
        }, "Canary");
    }

    /**
     * Returns null when neither a bid nor a load started. Bid fields go into base, count, note,
     * ratio and detail, and load fields into offset, lastSeen and tag, each group only once its
     * start and end times are both set; kind and group come from splitting the vendor type name.
     */
    public final Messages.Sample buildResultEvent() {
        if (this.bidStartTime == 0 && this.loadStartTime == 0) {
            return null;
        }
        Messages.Sample.SampleBuilder eventBuilder = Messages.Sample.newBuilder();
        Pair<String, String> vendorInfo = AdapterClassResolver.splitVendorType(this.config.adapterConfig.name);
        eventBuilder.setKind(vendorInfo.first).setGroup(vendorInfo.second).setOrigin(this.config.joinIds()).setScore((double) this.config.ecpm);
        if (this.config.bidding && this.bidStartTime != 0 && this.bidEndTime != 0) {
            eventBuilder.setBase(this.bidStartTime);
            eventBuilder.setCount(this.bidEndTime);
            eventBuilder.setNote(this.bidResult);
            eventBuilder.setRatio(this.bidPrice);
            eventBuilder.setDetail(this.winOrLoss);
        }
        if (!(this.loadStartTime == 0 || this.adapterEndTime == 0)) {
            eventBuilder.setOffset(this.loadStartTime);
            eventBuilder.setLastSeen(this.adapterEndTime);
            eventBuilder.setTag(this.loadResult);
        }
        return eventBuilder.build();
    }
}
