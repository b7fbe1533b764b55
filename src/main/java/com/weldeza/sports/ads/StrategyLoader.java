/*
 * Requests a placement's ad strategy from the ad server and turns it into the waterfall PoolConfig
 * and optional server-bid ad that the caller loads. requestStrategy builds and signs an AdRequest,
 * posts it as JSON, and on a reply records any returned bid as a VendorConfig. It then branches on
 * the strategy flag: 0 keeps or creates the cached strategy and loads the bid ad, 1 reuses the
 * cached strategy or refreshes its detailed waterfall through RefreshCallback, and 2 adopts the
 * server's concise waterfall, possibly fetching details through RetryFetchCallback. Those
 * callbacks share cachedStrategy, adConfig and state with this class and persist strategies via
 * StrategyCache, whose merged result refreshWaterfall resolves into waterfallResult. Finishing
 * paths call deliverResult, which notifies the listener once per RUNNING cycle and returns to
 * IDLE.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.ad.adcaffe.Model.AdRequest;
import com.ad.adcaffe.Model.AdResponse;
import com.ad.adcaffe.Model.AdServerStrategyResponse;
import com.ad.adcaffe.Model.ResponseImp;
import com.ad.adcaffe.Model.StrategyWaterfall;
import com.ad.adcaffe.adview.utils.AdUtils;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StrategyLoader {
    
    // ===================================================================
    // Constants & Config 常量和配置
    // ===================================================================

    private static String baseUrl = AdUrls.sapiUrl;

    public interface ResultListener {
        /**
         * The first argument receives the fetching flag, the second the adapter's ads, or null
         * when no ad was loaded.
         */
        void onResult(boolean fromCache, List<BaseAd> ads);
    }

    // Dependencies 内置依赖（持有类，可变）
    protected PlacementConfig config;
    protected Context context;

    // Field 内部用到的字段
    public ResultListener listener;
    /**
     * Snapshot of config taken per request; the reply handler and both fetch callbacks read
     * placement id and ad type from it.
     */
    PlacementConfig adConfig;

    /**
     * IDLE or RUNNING; RUNNING blocks new requests and is the only state in which deliverResult
     * acts.
     */
    public int state;
    /**
     * The signed bid of the last request, or a random UUID assigned at delivery when none was
     * built.
     */
    public String requestId;
    /**
     * Used for both connect and read timeouts and as the total budget for any follow-up detail
     * fetch; 0 makes requestStrategy deliver at once.
     */
    private int timeoutMs = 10000;
    /**
     * True when timeoutMs came from the config rather than from setTimeoutMs.
     */
    private boolean timeoutFromConfig;
    /**
     * 0 means not yet resolved; the first getStrategyId parses config.strategyId, and each
     * delivery overwrites it.
     */
    private int strategyId = 0;
    /**
     * Reported to the listener; set when loadWaterfall runs, when delivery changes the waterfall's
     * vendors, and by refreshWaterfall to whether a previous result existed.
     */
    private boolean fetching;
    /**
     * Flag from the last reply, reset to 0 per request; delivery only merges the bid vendor when
     * it is non-zero.
     */
    private int strategyFlag;
    /**
     * Null until the first refresh or load; after that it is replaced by refreshWaterfall or
     * cleared in place by loadWaterfall.
     */
    private PlacementConfig.PoolConfig waterfallResult;

    // Strategy 策略对象（自管理，可变）
    public VendorConfig adRequest;
    /**
     * Shared with RefreshCallback and RetryFetchCallback, which update or replace it from their
     * fetch replies.
     */
    public WaterfallConfig cachedStrategy;
    /**
     * Adapter for the bid ad; released before replacement and on cancel.
     */
    private AdAdapter waterfallLoader;

    // Manager 管理器对象（持有类，可变）
    private AdHttpRequest httpRequest;
    private JSONObject requestJson;
    /**
     * Pending detailed-waterfall fetch, kept so cancel can stop it.
     */
    private WaterfallConfigRequest retryTimer;

    // Helper 内部助手
    private long fetchStartTime;

    // ===================================================================
    // Constructor 构造函数 + 配置
    // ===================================================================

    public StrategyLoader(Context context, PlacementConfig config) {
        this.context = context;
        state = BaseAdStrategy.StrategyState.IDLE;
        httpRequest = null;
        setConfig(config);
        // setConfig never sets cachedStrategy, so a new loader always loads the placement's stored
        // strategy here, or keeps null; config must be non-null.
        if (this.cachedStrategy == null) {
            this.cachedStrategy = StrategyCache.loadStrategy(this.context, this.config.placementId);
        }
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public final void setConfig(PlacementConfig config) {
        this.config = config;
        if (this.config == null) {
            return;
        }
        // Example: a config timeout of 3000 sets timeoutMs to 3000 and marks it config-derived; a
        // later config with -1 restores 10000, but only when the old value came from a config, so
        // a setTimeoutMs value survives.
        if (this.config.adServerTimeoutInMillisecond >= 0) {
            timeoutMs = this.config.adServerTimeoutInMillisecond;
            timeoutFromConfig = true;
        } else if (timeoutFromConfig) {
            timeoutMs = 10000;
        }
    }



    // ===================================================================
    // Init some data 初始化数据
    // ===================================================================

    public final int getStrategyId() {
        if (strategyId == 0) {
            // Integer.parseInt throws NumberFormatException when config.strategyId is not a
            // decimal integer.
            strategyId = Integer.parseInt(config.strategyId);
        }
        return strategyId;
    }

    public final PlacementConfig.PoolConfig getWaterfallResult() {
        // Resolves on first use; the result stays null if config is null, since resolveWaterfall
        // returns null then.
        if (waterfallResult == null) {
            refreshWaterfall();
        }
        return waterfallResult;
    }

    public final void setTimeoutMs(int timeoutMs) {
        // Ignored while the config supplies a non-negative timeout, and for negative arguments;
        // config must be non-null.
        if (config.adServerTimeoutInMillisecond < 0 && timeoutMs >= 0) {
            this.timeoutMs = timeoutMs;
            timeoutFromConfig = false;
        }
    }


    // ===================================================================
    // Request 请求
    // ===================================================================

    public final void requestStrategy() {
        // A call during a running request returns with no listener callback.
        if (state == BaseAdStrategy.StrategyState.RUNNING) {
            return;
        }
        // Per-request state is cleared before any early exit.
        fetching = false;
        requestId = null;
        strategyFlag = 0;

        // This deliverResult runs before state becomes RUNNING, so it returns at once and the
        // listener is not called.
        if (config == null || config.tagid == null || config.tagid.length() == 0) {
            deliverResult(null);
            return;
        }

        // From here every path that finishes must reach deliverResult, the only place apart from
        // cancel that returns state to IDLE.
        state = BaseAdStrategy.StrategyState.RUNNING;

        // A leftover HTTP request from an earlier cycle is cancelled before a new one is created.
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }

        // A zero timeout skips the network entirely and delivers with no ads.
        if (timeoutMs == 0) {
            deliverResult(null);
            return;
        }

        requestJson = null;
        try {
            adConfig = config;
            // The cached strategy's timeoutMillis, strategyId and placementId fields are passed
            // in, or 0 for each when nothing is cached.
            StrategyRequestParams params = new StrategyRequestParams(context,
                    cachedStrategy != null ? cachedStrategy.timeoutMillis : 0L,
                    cachedStrategy != null ? cachedStrategy.strategyId : 0,
                    cachedStrategy != null ? cachedStrategy.placementId : 0L,
                    ConfigStore.getPrefInt(context, "adconfig", "goldeneye.test_percentage", 0),
                    ConfigStore.getUserGroup(), ConfigStore.getCountryCode(), ConfigStore.getChannel(),
                    ConfigStore.getInstallTime(), ConfigStore.getActiveDays(), adConfig);
            AdRequest request;
            if (!params.hasTags) {
                // Without request tags there is no request; reading its bid below fails and is caught
                request = null;
            } else {
                Context applicationContext = context.getApplicationContext();
                String id = UUID.randomUUID().toString();
                request = new AdRequest();
                request.setId(id);
                request.setAt(1);
                request.setTest(0);
                request.setTmax(AdConstants.requestTmax);
                int screenWidth = AdCaffeManager.getInstance(applicationContext).getScreenWidth();
                int screenHeight = AdCaffeManager.getInstance(applicationContext).getScreenHeight();
                request.addImp(params.tagId, params.impAdType, params.impStrategyId, params.impStrategyTs,
                        params.impWaterfallTs, params.impTestPercentage, params.impFloorPrice, params.impExt);
                request.addApp(applicationContext.getApplicationInfo().name, "" + AdCaffeManager.appVersionName,
                        AdCaffeManager.bundleName, null, params.appUserGroup, params.appCountryCode, params.appChannel,
                        params.appInstallTime, params.appActiveDays, params.appSdkVersion, params.appExt,
                        Integer.parseInt(AppInfo.getVersionCode()), AdsManager.getInstance().channel);
                long currentTimeMillis = System.currentTimeMillis();
                // The bid is signed over the same millisecond timestamp that goes into ts,
                // together with the tag id and bundle name.
                String bid = BidSigner.sign(String.valueOf(currentTimeMillis), params.tagId, AdCaffeManager.bundleName);
                request.setTs(currentTimeMillis);
                request.setBid(bid);
                String displayLanguage = Locale.getDefault().getDisplayLanguage();
                int networkType = AdUtils.getNetworkType(applicationContext);
                String carrierName = AdUtils.getCarrierName(applicationContext);
                String ipAddress = AdUtils.getIPAddress(true);
                int deviceType = AdUtils.getDeviceType(applicationContext);
                request.addDevice(displayLanguage, 0, AdCaffeManager.mUserAgent, screenWidth, screenHeight, null,
                        networkType, carrierName, ipAddress, deviceType, params.deviceExt);
                request.addRegs(0);
                request.addUser(null, null);
            }
            // requestId is the signed bid, which identifies this request until delivery.
            requestId = request.bid;
            Gson gson = new Gson();
            // Serialized with Gson and parsed back into a JSONObject; any exception above leaves
            // requestJson null and the next check delivers with no ads.
            requestJson = new JSONObject(gson.toJson(request, AdRequest.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (requestJson == null) {
            deliverResult(null);
            return;
        }

        httpRequest = new AdHttpRequest(baseUrl, HttpConstants.HttpMethod.POST);
        String body = requestJson.toString();
        httpRequest.setBody(body);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (!headers.isEmpty()) {
            httpRequest.setHeaders(headers);
        }
        // Connect and read timeouts are set separately to the same value.
        httpRequest.setConnectTimeout(timeoutMs).setReadTimeout(timeoutMs);
        httpRequest.setResultListener(new AdHttpRequest.ResultListener() {
            @Override
            public final void onSuccess(AdHttpRequest task) {
                if (task.isSuccess()) {
                    // HTTP 304 (Not Modified) carries no new strategy, so the request is delivered
                    // with no ads.
                    if (httpRequest.responseCode == 304) {
                        deliverResult(null);
                        return;
                    }
                    AdServerStrategyResponse remote;
                    Gson gson = new Gson();
                    try {
                        remote = gson.fromJson(task.getResponseBodyString(), AdServerStrategyResponse.class);
                    } catch (Exception e) {
                        deliverResult(null);
                        return;
                    }
                    if (remote == null) {
                        deliverResult(null);
                        return;
                    } else {
                        // A bid from an earlier reply is dropped before reading this one.
                        adRequest = null;
                        AdResponse adResp = remote.getAdResp();
                        if (adResp != null) {
                            // Only the first impression and its first ad are used; the ad is
                            // cached by placement id with the response id.
                            ResponseImp imp = adResp.getImp().get(0);
                            BidCacheWriter.addToCache(imp.getPlacementid(), imp.getAds().get(0), adResp.getId());

                            String nativeType;
                            // The placement's ad type picks the adapter type name for the bid
                            // vendor; an unmatched type gives an empty name.
                            String interstitialType = adConfig.common.adType;
                            if (interstitialType.equals(AdType.SPLASH.typeName)) {
                                nativeType = "adcaffepandasplash";
                            } else if (interstitialType.equals(AdType.INTERSTITIAL.typeName)) {
                                nativeType = "adcaffepandainterstitial";
                            } else if (interstitialType.equals(AdType.REWARDED_VIDEO.typeName)) {
                                nativeType = "adcaffepandarewardedvideo";
                            } else if (interstitialType.equals(AdType.NATIVE.typeName)) {
                                nativeType = "adcaffepandanative";
                            } else {
                                nativeType = interstitialType.equals(AdType.EXPRESS.typeName) ? "adcaffepandabanner" : "";
                            }
                            adRequest = VendorConfig.create(nativeType,adConfig.placementId,(float)imp.getAds().get(0).getPrice(),adConfig.common, imp.getPlacementid());
                        }
                        AdServerStrategyResponse.StrategyBean strategy = remote.getStrategy();
                        if (strategy == null) {
                            deliverResult(null);
                            return;
                        }
                        // Stored on the instance because deliverResult decides from it whether to
                        // merge the bid vendor.
                        strategyFlag = strategy.getFlag();
                        int newStrategyId = strategy.getStrategy_id();
                        long newStrategyTs = strategy.getStrategy_ts();
                        String waterfall = strategy.getWaterfall();
                        long newWaterfallTs = remote.getWaterfall_ts();
                        int refreshFlag = remote.getRefresh_config();
                        switch (strategyFlag) {
                            case 0:
                                // Flag 0: an existing cached strategy is kept as is; without one,
                                // a minimal enabled strategy is created, stored and resolved
                                // before loading.
                                if (cachedStrategy == null) {
                                    WaterfallConfig newStrategy = new WaterfallConfig(
                                        newStrategyId, newStrategyTs, null, newWaterfallTs, null, System.currentTimeMillis(), null);
                                    newStrategy.isEnabled = true;
                                    cachedStrategy = newStrategy;
                                    StrategyCache.saveStrategy(context, adConfig.placementId, newStrategy);
                                    StrategyCache.cacheStrategy(adConfig.placementId, newStrategy);
                                    refreshWaterfall();
                                }
                                loadWaterfall();
                                return;

                            case 1:
                                if (cachedStrategy == null) {
                                    deliverResult(null);
                                    return;
                                }
                                // Reuse needs non-zero timeoutMillis, placementId and strategyId
                                // and no concise waterfall. Example: fields 5000, 12 and 7 with
                                // rawWaterfall null and isEnabled true go to loadWaterfall; the
                                // same strategy with a 3-tier rawWaterfall is refreshed instead.
                                boolean canReuse = cachedStrategy.timeoutMillis != 0L && cachedStrategy.placementId != 0L
                                        && cachedStrategy.strategyId != 0
                                        && !(cachedStrategy.rawWaterfall != null && cachedStrategy.rawWaterfall.length() > 0);
                                if (!canReuse || !cachedStrategy.isEnabled) {
                                    // Cannot reuse cached data, set disabled
                                    cachedStrategy.isEnabled = false;
                                    // Fetch the detailed waterfall when the server asks for a refresh
                                    if (remote.getRefresh_config() == 1) {
                                        WaterfallConfigRequest.WaterfallConfigListener refreshCallback = new RefreshCallback(StrategyLoader.this, newWaterfallTs);
                                        // RefreshCallback keeps the cached strategy's id and
                                        // stores the new waterfall timestamp on it.
                                        retryTimer = new WaterfallConfigRequest(adConfig.placementId, cachedStrategy.strategyId, refreshCallback);
                                        // Check timeout before fetching
                                        long remaining = -1;
                                        // Example: timeoutMs 10000 and a reply 4000 ms after the
                                        // request started leave 6000 ms for the fetch.
                                        if (timeoutMs > 0) {
                                            long elapsed = System.currentTimeMillis() - fetchStartTime;
                                            remaining = timeoutMs - elapsed;
                                            if (remaining <= 0) {
                                                // A waterfall is resolved first if none exists or it
                                                // is empty, so the delivery sees a resolved
                                                // waterfall.
                                                if (waterfallResult == null || waterfallResult.waterfall.isEmpty()) {
                                                    refreshWaterfall();
                                                }
                                                deliverResult(null);
                                                GoldenEyeLogger.logAd("ge-strategy-service time out");
                                                return;
                                            }
                                        }
                                        retryTimer.fetchConfig((int) remaining);
                                    } else {
                                        // Without a refresh request the cached strategy stays
                                        // disabled, and the current or freshly resolved waterfall
                                        // is delivered.
                                        if (waterfallResult == null || waterfallResult.waterfall.isEmpty()) {
                                            refreshWaterfall();
                                        }
                                        deliverResult(null);
                                    }
                                    return;
                                }
                                // Can reuse cached data
                                loadWaterfall();
                                return;

                            case 2:
                                // The waterfall string is parsed twice: as a JSONArray kept in the
                                // strategy and as typed tiers to check for vendors; a parse
                                // failure gives null.
                                JSONArray conciseArr = parseJsonArray(waterfall);
                                StrategyWaterfall[] parsedWf = parseWaterfalls(waterfall);
                                // Check if remote strategy has no vendors at all
                                boolean noVendors = true;
                                // A null or empty tier list, or tiers whose vendor id lists are
                                // all empty, count as having no vendors.
                                if (parsedWf != null && parsedWf.length > 0) {
                                    for (StrategyWaterfall tier : parsedWf) {
                                        if (!tier.getVendorIds().isEmpty()) {
                                            noVendors = false;
                                            break;
                                        }
                                    }
                                }
                                if (noVendors) {
                                    // No vendors available, use the concise waterfall directly
                                    WaterfallConfig newStrategy = new WaterfallConfig(
                                        newStrategyId, newStrategyTs, conciseArr, 0, null, System.currentTimeMillis(), null);
                                    // The concise array is stored with waterfall timestamp 0 and
                                    // no detailed groups, marked enabled, then resolved before the
                                    // bid ad is loaded.
                                    newStrategy.isEnabled = true;
                                    cachedStrategy = newStrategy;
                                    cachedStrategy.isEnabled = true;
                                    StrategyCache.saveStrategy(context, adConfig.placementId, cachedStrategy);
                                    StrategyCache.cacheStrategy(adConfig.placementId, cachedStrategy);
                                    refreshWaterfall();
                                    loadWaterfall();
                                    return;
                                }
                                if (refreshFlag == 1) {
                                    // Refresh requested, fetch the detailed waterfall
                                    if (newStrategyId == 0) {
                                        // Invalid remote strategyId, use local config directly
                                        if (cachedStrategy != null) {
                                            // With strategyId set to 0, saveStrategy and
                                            // cacheStrategy return without storing, so this change
                                            // stays on the in-memory object only.
                                            cachedStrategy.isEnabled = false;
                                            cachedStrategy.expireTime = System.currentTimeMillis();
                                            cachedStrategy.strategyId = newStrategyId;
                                            // conciseArr is a freshly parsed array, so this
                                            // reference test differs unless both are null, and
                                            // then the derived tiers are reset.
                                            if (conciseArr != cachedStrategy.rawWaterfall) {
                                                cachedStrategy.rawWaterfall = conciseArr;
                                                cachedStrategy.reset();
                                            }
                                            StrategyCache.saveStrategy(context, adConfig.placementId, cachedStrategy);
                                            StrategyCache.cacheStrategy(adConfig.placementId, cachedStrategy);
                                            refreshWaterfall();
                                        }
                                        deliverResult(null);
                                    } else {
                                        WaterfallConfigRequest.WaterfallConfigListener fetchCallback = new RetryFetchCallback(StrategyLoader.this,
                                                newStrategyTs, newStrategyId, conciseArr, newWaterfallTs);
                                        // RetryFetchCallback carries the new id, timestamps and
                                        // concise array, and replaces cachedStrategy only once the
                                        // detailed fetch succeeds.
                                        retryTimer = new WaterfallConfigRequest(adConfig.placementId, newStrategyId, fetchCallback);
                                        // Check timeout before fetching
                                        long remaining = -1;
                                        if (timeoutMs > 0) {
                                            long elapsed = System.currentTimeMillis() - fetchStartTime;
                                            remaining = timeoutMs - elapsed;
                                            // Unlike flag 1, an expired budget here delivers
                                            // without resolving a waterfall.
                                            if (remaining <= 0) {
                                                deliverResult(null);
                                                GoldenEyeLogger.logAd("ge-strategy-service time out");
                                                return;
                                            }
                                        }
                                        retryTimer.fetchConfig((int) remaining);
                                    }
                                } else {
                                    // No refresh requested, use local concise_waterfall directly
                                    if (cachedStrategy != null) {
                                        // Same in-place update as the strategyId 0 case; when
                                        // newStrategyId is non-zero and the strategy is valid or
                                        // enabled, it is also saved and cached.
                                        cachedStrategy.isEnabled = false;
                                        cachedStrategy.expireTime = System.currentTimeMillis();
                                        cachedStrategy.strategyId = newStrategyId;
                                        if (conciseArr != cachedStrategy.rawWaterfall) {
                                            cachedStrategy.rawWaterfall = conciseArr;
                                            cachedStrategy.reset();
                                        }
                                        StrategyCache.saveStrategy(context, adConfig.placementId, cachedStrategy);
                                        StrategyCache.cacheStrategy(adConfig.placementId, cachedStrategy);
                                        refreshWaterfall();
                                    }
                                    deliverResult(null);
                                }
                                return;

                            default:
                                // Any other flag returns without delivering, so state stays
                                // RUNNING and new requests are ignored until cancel.
                                return;
                        }
                    }
                } else {
                    // A finished but unsuccessful task is handled like a failure.
                    deliverResult(null);
                    GoldenEyeLogger.logAd("ge-strategy cube connection failed");
                }
            }

            @Override
            public final void onFailure(AdHttpRequest task, ErrorResult error) {
                GoldenEyeLogger.infoTagged("AdServerStrategy",
                        "fetch remote config error : " + error.errorMessage);
                deliverResult(null);
                GoldenEyeLogger.logAd("ge-strategy cube connection failed");
            }
        });
        httpRequest.start(ThreadHub.SingletonHolder.getInstance().mainHandler);
        // Set just after start, this is the base from which the follow-up fetch budget is
        // measured.
        fetchStartTime = System.currentTimeMillis();
    }


    // ===================================================================
    // Result 结果
    // ===================================================================

    void deliverResult(List<BaseAd> ads) {
        try {
            // Only the first delivery of a RUNNING cycle reaches the listener; later calls, such
            // as a fetch callback after a timed-out delivery, are ignored.
            if (state != BaseAdStrategy.StrategyState.RUNNING) {
                return;
            }
            state = BaseAdStrategy.StrategyState.IDLE;

            // Generate requestId when no request set one
            if (requestId == null) {
                requestId = UUID.randomUUID().toString();
            }

            // Merge the server-bid vendor into the waterfall when one was returned
            if (adRequest != null && strategyFlag != 0) {
                // With a bid and a non-zero flag, the bid vendor joins the waterfall; otherwise
                // the waterfall's removal call runs, and fetching becomes true if it returns true.
                getWaterfallResult().addVendor(adRequest);
                fetching = true;
            } else if (getWaterfallResult().removeAdcaffeVendor()) {
                fetching = true;
            }

            // Use cached strategy's strategyId if available, otherwise fallback to local config
            if (cachedStrategy != null && cachedStrategy.strategyId != 0) {
                strategyId = cachedStrategy.strategyId;
            } else {
                strategyId = Integer.parseInt(config.strategyId);
            }

            // listener must be set before a request; a null listener throws here and is swallowed,
            // so nothing is reported.
            listener.onResult(fetching, ads);
        } catch (Throwable e) {
            // Failures while delivering the result are ignored
        }
    }


    // ===================================================================
    // Load 加载
    // ===================================================================

    private void loadWaterfall() {
        // Callers reach this only with cachedStrategy non-null; it is marked enabled and fetching
        // is set before loading.
        cachedStrategy.isEnabled = true;
        fetching = true;
        if (waterfallResult == null) {
            waterfallResult = new PlacementConfig.PoolConfig(null, config.placementId, config.common);
        }
        // The waterfall is emptied; with no bid, the delivery gets this empty waterfall.
        waterfallResult.waterfall.clear();
        if (adRequest == null) {
            deliverResult((List<BaseAd>) null);
            return;
        }

        // A previous adapter is released before a new one is created for the bid.
        if (waterfallLoader != null) {
            waterfallLoader.release();
            waterfallLoader = null;
        }

        waterfallLoader = AdAdapter.createAdapter(context, adRequest);
        if (waterfallLoader == null) {
            deliverResult((List<BaseAd>) null);
            return;
        }

        // The adapter's ads go to the listener; the error argument is not forwarded.
        waterfallLoader.listener = new AdAdapter.LoadListener() {
            @Override
            public final void onResult(List<BaseAd> ads, ErrorResult error) {
                deliverResult(ads);
            }
        };

        // Bidding adapters bid first and load only after a price arrives; a failed bid delivers no
        // ads.
        if (waterfallLoader.config.bidding) {
            waterfallLoader.bidListener = new AdResultListener() {
                @Override
                public final void onPriceReceived(double price) {
                    waterfallLoader.load();
                }

                @Override
                public final void onFailed(ErrorResult error) {
                    deliverResult((List<BaseAd>) null);
                }
            };
            waterfallLoader.bid();
        } else {
            waterfallLoader.load();
        }
    }

    // ===================================================================
    // Other Capabilities 其他能力
    // ===================================================================

    public final void cancel() {
        // Stops the HTTP request, adapter and pending fetch and returns to IDLE without calling
        // the listener; a later deliverResult then does nothing.
        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }
        if (waterfallLoader != null) {
            waterfallLoader.release();
            waterfallLoader = null;
        }
        WaterfallConfigRequest timer = retryTimer;
        if (timer != null) {
            timer.cancel();
            retryTimer = null;
        }
        state = BaseAdStrategy.StrategyState.IDLE;
    }

    public final boolean isLoaded() {
        // True while a request is running, not when an ad has loaded.
        return state == BaseAdStrategy.StrategyState.RUNNING;
    }


    // ===================================================================
    // All tool methods 所有内部工具方法
    // ===================================================================

    final void refreshWaterfall() {
        // fetching records whether a result existed before; the new result is the cached merged
        // waterfall when fresh, else the config pool marked disabled.
        this.fetching = waterfallResult != null;
        this.waterfallResult = StrategyCache.resolveWaterfall(context, config, cachedStrategy);
    }

    private static StrategyWaterfall[] parseWaterfalls(String json) {
        // Gson parse errors are logged and yield null.
        StrategyWaterfall[] tiers;
        Gson gson = new Gson();
        try {
            tiers = gson.fromJson(json, StrategyWaterfall[].class);
        } catch (Exception e) {
            e.printStackTrace();
            tiers = null;
        }
        return tiers;
    }

    private static JSONArray parseJsonArray(String json) {
        JSONArray jsonArray;
        // Parse errors are logged and yield null.
        try {
            jsonArray = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }

}
