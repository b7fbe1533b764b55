/*
 * Base class for loaded ads: it holds the vendor config and its prices and runs a two-step expiry
 * chain. The constructor turns the adapter's expire time into an absolute second. It then posts to
 * the main handler a timer for WillExpireTask about 10 seconds before that second. WillExpireTask
 * schedules ExpiredTask, which sets expired and calls the expire listener. A separate cache timer
 * calls the cache-expire listener after cacheExpireTime. release() posts the cancelling of both
 * timers and the clearing of both listeners, then calls doRelease().
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Map;

import net.vallara.canary.Canary;

public abstract class BaseAd {
    static final String TAG = BaseAd.class.getSimpleName();
    public VendorConfig config;
    protected long clickTime;
    protected long showTime;
    /**
     * Absolute expiry in epoch seconds, not milliseconds; the timer delay is computed against
     * currentTimeMillis()/1000.
     */
    private long expiredTime;

    public boolean showWithMuted;
    private float realtimeBiddingPrice = -1;
    private float cpmInfo;
    private float ecpm;

    private boolean expireTimerStarted;

    /**
     * Written by ExpiredTask, which is why it is package-private.
     */
    boolean expired;
    /**
     * Passed unchanged as the cache timer delay; the default -1 makes setAdCacheExpireListener do
     * nothing.
     */
    protected int cacheExpireTime = -1;

    private boolean loadTimerStarted;

    AdExpireListener expireListener;

    AdCacheExpireListener cacheExpireListener;

    RepeatingTimer expireTimer;
    private RepeatingTimer loadTimer;

    private Throwable locationThrowable;

    private AdAdapter adapter;

    protected String adId;

    protected String uiTag;

    protected String waterfallId = "";

    protected int strategyId = 0;

    protected String sourceTag = "";

    BaseAd(final VendorConfig config) {
        this.config = config;
        cpmInfo = config.cpm;
        ecpm = config.ecpm;
        realtimeBiddingPrice = config.realtimeBiddingPrice;
        int time = this.config.adapterConfig.getExpireTime();
        // E.g. now = 1,000,000.4 s and an expire time of 3600 gives 1,003,600 once the cast
        // truncates.
        expiredTime = (long) (System.currentTimeMillis() / 1000.0 + time);

        // Runs on the main thread after construction; the expireTimerStarted check keeps a repeat
        // run from starting a second timer.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!expireTimerStarted) {
                    expireTimerStarted = true;
                    if (expireTimer != null) {
                        expireTimer.cancel();
                        expireTimer = null;
                    }
                    // Fire the will-expire warning 10 seconds before the actual expiry.
                    long time = expiredTime - System.currentTimeMillis() / 1000;
                    // E.g. 3600 s left gives a 3590 s delay, then ExpiredTask 10 s later; with 8 s
                    // left nothing is taken off, so expiry comes 18 s from now.
                    if (time > 10) {
                        time -= 10;
                    }

                    // Already past expiry: the warning runs at once.
                    if (time < 0) {
                        time = 0;
                    }

                    expireTimer = new RepeatingTimer();
                    expireTimer.start(new WillExpireTask(BaseAd.this), time * 1000);
                    GoldenEyeLogger.debugTagged(TAG, "StartExpiredTime");
                }
            }
        });

    }

    public interface AdExpireListener {
        void onExpired(BaseAd baseAd);
    }

    public interface AdCacheExpireListener {
        void onCacheExpired(BaseAd baseAd);
    }

    public void setAdCacheExpireListener(final AdCacheExpireListener listener) {
        // Ads with no cache expiry ignore the listener, so it is never stored.
        if (cacheExpireTime < 0) {
            return;
        }
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cacheExpireListener = listener;
                // Null stops the cache timer; a non-null listener starts it once, and later
                // non-null calls only swap the listener without restarting the countdown.
                if (listener == null) {
                    loadTimerStarted = false;
                    if (loadTimer != null) {
                        loadTimer.cancel();
                        loadTimer = null;
                    }
                } else {
                    if (!loadTimerStarted) {
                        loadTimerStarted = true;
                        loadTimer = new RepeatingTimer();
                        loadTimer.start(new CacheExpireTask(BaseAd.this), cacheExpireTime);
                    }
                }
            }
        });
    }


    public void setAdExpireListener(final AdExpireListener listener) {

        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                expireListener = listener;
            }
        });

    }

    /**
     * uiTag is null here if setUITag was never called.
     */
    protected void onAdImpression() {
        Map reportParams = AdChanceTracker.buildPlacementParams(getVendorConfig());
        reportParams.put("ui_tag", uiTag);
        AdChanceTracker.reportRepeatedEvent("ad_show_impression", reportParams, 1);
    }

    public void release() {
        if (GoldenEyeLogger.isDebuggable()) {
            // Records the stack at the release() call, readable later through
            // getLoactionThrowable().
            locationThrowable = new Throwable();
        }
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling both timers and clearing the listeners before doRelease means a timer
                // task that still runs finds no listener to call.
                expireTimerStarted = false;
                if (expireTimer != null) {
                    expireTimer.cancel();
                    expireTimer = null;
                }
                loadTimerStarted = false;
                if (loadTimer != null) {
                    loadTimer.cancel();
                    loadTimer = null;
                }

                expireListener = null;
                cacheExpireListener = null;
                doRelease();
            }
        });
    }

    protected void doRelease() {
        AdCacheStore cacheStore = AdCacheStore.AdCacheHolder.getInstance();
        // In debuggable strict mode the cache keeps ads per placement: this ad is removed from its
        // placement's collection, or an already empty collection is dropped.
        if (GoldenEyeLogger.isDebuggable() && cacheStore.strictMode
                && !cacheStore.adsByPlacement.isEmpty() && cacheStore.adsByPlacement.containsKey(getVendorConfig().placement)) {
            if (!cacheStore.adsByPlacement.get(getVendorConfig().placement).isEmpty()) {
                cacheStore.adsByPlacement.get(getVendorConfig().placement).remove(this);
            } else {
                cacheStore.adsByPlacement.remove(getVendorConfig().placement);
            }
        }
        // The adapter reference is cleared after watchLeaks, so this ad no longer holds it.
        if (adapter != null) {
            adapter.watchLeaks();
            adapter = null;
        }
        ProcessUtils.runSafely(new Runnable() {
            @Override
            public void run() {
                // The ad itself is handed to Canary's ref watcher once its own references are
                // cleared.
                Canary.refWatcher.watch(BaseAd.this);
            }
        }, "Canary");
    }

    public boolean isExpired() {
        GoldenEyeLogger.debugTagged(TAG, "isExpired: " + expired);
        return expired;
    }

    public float getCpmInfo() {
        return cpmInfo;
    }

    public void setCpmInfo(float cpmInfo) {
        this.cpmInfo = cpmInfo;
    }

    public float getEcpm() {
        return ecpm;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    public float getRealtimeBiddingPrice() {
        return realtimeBiddingPrice;
    }

    public void setRealtimeBiddingPrice(float realtimeBiddingPrice) {
        this.realtimeBiddingPrice = realtimeBiddingPrice;
    }

    public String getPackageName() {
        return "";
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setStrategyId(int id) {
        strategyId = id;
    }

    public abstract boolean equalsAd(Object object);

    public String getAdinfo() {
        return "vendor = " + getVendor() + ", cpmInfo = " + getCpmInfo() + ", ecpm = " + getEcpm() + "realtimeBiddingPrice=" + getRealtimeBiddingPrice() + ", expireTime = " + ((int) getExpiredTime());
    }

    public AdapterConfig getVendor() {
        return config.adapterConfig;
    }

    public VendorConfig getVendorConfig() {
        return config;
    }

    public void setMuted(boolean muted) {
        showWithMuted = muted;
    }

    public boolean isMuted() {
        return showWithMuted;
    }

    public void preLoadIcon() {

    }


    public void preLoadImage() {

    }

    public void setUITag(String uiTag) {
        this.uiTag = uiTag;
    }


    /**
     * showToClickTime is clickTime minus showTime, e.g. shown at 5000 and clicked at 7500 gives
     * 2500; this class never sets either, so both stay 0 unless a subclass sets them.
     */
    protected JsonObject getAdClickMeta() {
        JsonObject metaTag = getMeta();
        if (metaTag != null) {
            metaTag.addProperty("showToClickTime", clickTime - showTime);
        }
        return metaTag;
    }

    public void setWaterfallId(String waterfallId) {
        this.waterfallId = waterfallId;
    }

    /**
     * Always returns an object; the info property is added only when getAdMetaInfo yields a
     * non-empty string.
     */
    public JsonObject getMeta() {
        String metaInfo = getAdMetaInfo();
        JsonObject meta = new JsonObject();
        if (!TextUtils.isEmpty(metaInfo)) {
            meta.addProperty("info", metaInfo);
        }
        return meta;
    }

    /**
     * Returns null when trident is off or ecpm is not positive (the object is then empty);
     * otherwise the JSON with ecpm is encrypted by CryptoUtils.encryptAesSecondary.
     */
    public String getAdMetaInfo() {
        if (!AdsManager.getInstance().isTridentEnabled()) {
            return null;
        }
        JsonObject obj = new JsonObject();
        if (ecpm > 0) {
            obj.addProperty("ecpm", ecpm);
        }
        if (obj.size() > 0) {
            return CryptoUtils.encryptAesSecondary(obj.toString());
        }
        return null;
    }

    public Throwable getLoactionThrowable() {
        return locationThrowable;
    }

    public Activity getLoadActivity() {
        return null;
    }

    protected void setAdapter(AdAdapter adapter) {
        this.adapter = adapter;
    }

}
