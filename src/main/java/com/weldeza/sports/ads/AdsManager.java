/*
 * Process-wide singleton that boots the ad SDK and holds its shared state. initialize runs on the
 * main thread: it reads the stored OAID, sets up app state and posts loadConfig to a worker
 * thread. After the config loads, it sets the user agent, installs Canary, initializes adapters,
 * pushes GDPR consent, starts four placement managers and marks itself initialized. Load and
 * preload requests made before then are queued in pendingTasks and replayed once init completes.
 * GDPR state sits in two ints that isConsentAllowed and isGdprUser read under the instance lock.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.v4.os.TraceCompat;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ad.adcaffe.network.AdCaffeManager;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.PendingTaskQueue.PendingLoadTask;
import com.weldeza.sports.ads.PendingTaskQueue.PendingPreloadTask;
import com.weldeza.sports.ads.PendingTaskQueue.PendingTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public final class AdsManager {

    /**
     * When longer than one character, replaces the configured event-reporting base URL in
     * loadConfig; while empty, the config value is used.
     */
    private static String etlUrlOverride = "";
    public static AdsSession sdkHandle;
    /**
     * Filled either from preferences or from the OAID callback; stays empty until one of them
     * supplies a value.
     */
    static String oaid = "";
    ConfigManager adConfig;
    public String channel;
    public String debugMode;
    public String sdkVersion;
    /**
     * Parsed app config from the raw app resource; supplies the service URLs and the bundle_id
     * allow list.
     */
    private Map<String, ?> configMap;
    /**
     * Set only at the very end of the worker-side init. It is volatile because queueLoadTask and
     * queuePreloadTask read it first without any lock.
     */
    private volatile boolean initialized = false;
    public long initStartTime = -1L;
    private PendingTaskQueue pendingTasks = new PendingTaskQueue();
    /**
     * Defaults are 3 (1|2) here and 6 (2|4) for gdprUser. isGdprUser treats gdprUser 4 as a GDPR
     * user, and isConsentAllowed treats consent 1 as granted. So with the defaults, gdprUser is 6,
     * isGdprUser returns false and isConsentAllowed returns true.
     */
    private volatile int gdprConsentGranted = 1 | 2;
    private volatile int gdprUser = 2 | 4;
    private volatile String region = "unknow";
    /**
     * Used as the default when the trident enabled flag is absent from config.
     */
    volatile boolean adsEnabled = true;
    public volatile boolean loggingEnabled = false;
    public int defaultTimeout = 200;
    public int maxRetryCount = 20;
    /**
     * Filled from WebSettings during init; getUserAgent maps null to "" until then.
     */
    private volatile String userAgent;
    /**
     * Per-process preferences file named after the process plus "_oaid", opened at the start of
     * initialize; loadOaid and the OAID callback need it set first.
     */
    SharedPreferences oaidPrefs;



    /**
     * A non-null id is stored in both the static field and preferences, so later launches take the
     * stored value in loadOaid instead of asking the MDID SDK again.
     */
    OaidHelper.OaidCallback oaidCallback = new OaidHelper.OaidCallback() {
        @Override
        public void onOaidReceived(String id) {
            if (null != id) {
                oaid = id;
                SharedPreferences.Editor editor = AdsManager.this.oaidPrefs.edit();
                editor.putString("oaid", id);
                editor.apply();
            }

            String ss = oaid;

        }
    };

    /**
     * May return "" while the OAID lookup has not yet reported.
     */
    public static String getOaid() {
        return oaid;
    }

    /**
     * Reaches the AdKeyRegistry singleton unless the user is a GDPR user (4) whose consent is
     * neither 1 nor 2. Consent 2 still reaches it through the inner branch, and any non-GDPR user
     * or consent 1 takes the else branch.
     */
    private void syncInitState() {
        if (gdprUser == 4 && gdprConsentGranted != 1) {
            if (gdprUser == 4 && gdprConsentGranted == 2) {
                AdKeyRegistry.Holder.getInstance();
            }
        } else {
            AdKeyRegistry.Holder.getInstance();
        }
    }

    private AdsManager() {
    }

    public static AdsManager getInstance() {
        return AdsManagerHolder.instance;
    }

    public static void onActivityCreated(Activity activity) {
        ActivityStack.addCreatedActivity(activity);
    }

    public static void onActivityDestroyed(Activity activity) {
        ActivityStack.addStartedActivity(activity);
    }

    /**
     * True only in debuggable builds when the debug.goldeneye.testmode system property equals the
     * given name.
     */
    public static boolean isTestMode(String name) {
        return GoldenEyeLogger.isDebuggable() && TextUtils.equals(name, ProcessUtils.getSystemProperty("debug.goldeneye.testmode", ""));
    }

    public static String getTestMode() {
        return ProcessUtils.getSystemProperty("debug.goldeneye.testmode", "");
    }

    /**
     * The current activity is the top of ActivityStack's created-activity list.
     */
    public static Activity getCurrentActivity() {
        return ActivityStack.getTopCreatedActivity();
    }

    /**
     * Runs on the worker thread from initialize. It returns false when the raw app resource is
     * missing or a required key fails to read, and true when the app's package is in bundle_id. An
     * unlisted package throws RuntimeException in every build.
     */
    private boolean loadConfig(Application app) {
        byte[] appConfigRaw = ConfigFileUtils.readRawResource(app, net.vallara.ads.R.raw.app);
        if (appConfigRaw == null) {
            return false;
        } else {
            configMap = JsonMapUtils.parse(new String(appConfigRaw));

            try {
                Context context = AppState.getContext();
                String optionFile = "vendorType";
                // The vendor config comes from the Data object of the vendorType asset; a failure
                // here or with the version file is only logged, and loading continues.
                AdConfigManager.setLocalConfig(JsonValues.getMap(!TextUtils.isEmpty(optionFile) ? AssetReader.readJsonAsset(context.getAssets(), optionFile) : null, "Data"));

                byte[] versionConfigRaw = ConfigFileUtils.readRawResource(app, net.vallara.ads.R.raw.version);
                Map versionConfig;
                if (versionConfigRaw != null) {
                    versionConfig = JsonMapUtils.parse(new String(versionConfigRaw));
                } else {
                    versionConfig = null;
                }

                AdConfigManager.setExtraConfig(versionConfig);
            } catch (Throwable error) {
                GoldenEyeLogger.error("AcbAds", "GoldenEye SDK dones't have a version file");
            }

            try {
                JSONObject parser = new JSONObject(new String(appConfigRaw));
                // Falls back to the given default URL when service_urls.etl is absent.
                String etlurl = JsonValues.getStringOr(configMap, "http://events.example/api/v1/event?", new String[]{"service_urls", "etl"});
                GoldenEyeLogger.infoTagged("AcbAds", "etlurl  " + etlurl);
                AcbEventReporter.baseUrl = etlurl;
                if (etlUrlOverride.length() > 1) {
                    AcbEventReporter.baseUrl = etlUrlOverride;
                }

                StrategyLoader.setBaseUrl(JsonValues.getStringOr(configMap, AdUrls.sapiUrl, new String[]{"service_urls", "ad_server"}));
                // Each get throws JSONException on a missing key, which the catch below turns into
                // a false return.
                StrategyCache.setSdkInfo(parser.get("capacity_id").toString(), parser.get("goldeneye_id").toString(), parser.get("build_number").toString());
                // The debuggable flag picks url_debug or url_release. goldeneye_id and capacity_id
                // must be JSON integers; any other type fails the cast, and the catch turns it
                // into false.
                adConfig = new ConfigManager(app, "adconfig", net.vallara.ads.R.raw.adconfig, parser.get(GoldenEyeLogger.isDebuggable() ? "url_debug" : "url_release").toString(), parser.get("signature").toString(), parser.get("sig_kv").toString(), (Integer) parser.get("goldeneye_id"), (Integer) parser.get("capacity_id"), parser.get("build_number").toString(), parser.getJSONObject("placements"));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // The config provider is registered only for listed packages; a missing bundle_id list
            // counts as unlisted.
            String bundleId = app.getPackageName();
            ArrayList bundleIds = (ArrayList) JsonValues.getList(configMap, "bundle_id");
            if (bundleIds != null && bundleIds.contains(bundleId)) {
                AdConfigManager.setConfigProvider(adConfig);
                return true;
            }

            GoldenEyeLogger.error("AcbAds", "not support the app!");
            throw new RuntimeException("not support the app!");
        }
    }

    public final String getUserAgent() {
        return this.userAgent == null ? "" : this.userAgent;
    }

    /**
     * Does nothing when both values are unchanged. Before init completes, it only records them.
     * Afterwards it posts GdprConsentWriter to the worker, resyncs the key registry and pushes the
     * new consent to adapters. The lock keeps the two values changing together for the
     * synchronized readers.
     */
    public final synchronized void updateGdprConsent(int gdprUsers, int gdprConsent) {
        if (this.gdprConsentGranted != gdprConsent || gdprUser != gdprUsers) {
            this.gdprConsentGranted = gdprConsent;
            gdprUser = gdprUsers;
            GoldenEyeLogger.infoTagged("AcbAds", "ACBADS  gdprUser   " + gdprUsers);
            GoldenEyeLogger.infoTagged("AcbAds", "ACBADS  gdprGranted   " + gdprConsent);
            GoldenEyeLogger.infoTagged("AcbAds", "ACBADS  isGdprConsentGranted   " + isConsentAllowed());

            if (initialized) {
                GoldenEyeLogger.infoTagged("AcbAds", "AcbAdAdapterManager  updateGdprConsentGranted     " + isConsentAllowed());
                String traceName = PerformanceTraceManager.startTrace("adapter_init_gdpr", "vendor", "IABGDPR");

                try {
                    // The trace covers only the posting; the provider write happens later on the
                    // worker and reads the values current at that moment.
                    ThreadHub.SingletonHolder.getInstance().workerHandler.post(new GdprConsentWriter(this));
                } catch (Exception e) {

                } finally {
                    PerformanceTraceManager.stopTrace(traceName);
                }

                this.syncInitState();
                AdAdapterManager.updateGdprConsent(isConsentAllowed());
            }
        }
    }

    /**
     * Returns at once; the work is posted to the main thread and config loading to the worker, so
     * completion is known only through callback. A call after init has finished stops early at the
     * initialized check inside the main runnable.
     */
    public final synchronized void initialize(final Application application, final InitCallback callback) {
        ThreadHub.SingletonHolder.getInstance();
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        Class packageClass = Class.forName("android.content.pm.PackageParser$Package");
                        Constructor constructor = packageClass.getDeclaredConstructor(new Class[]{String.class});
                        constructor.setAccessible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Mark the hidden API warning as already shown for the current ActivityThread
                    try {
                        Class activityThreadClass = Class.forName("android.app.ActivityThread");
                        Method m = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]);
                        m.setAccessible(true);
                        Object currentActivityThread = m.invoke((Object) null, new Object[0]);
                        Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
                        mHiddenApiWarningShown.setAccessible(true);
                        mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stopped in the finally below, including on the early return when already
                // initialized.
                String traceName = PerformanceTraceManager.startTrace("acbads_init");

                try {
                    if (AdsManager.this.initialized) {
                        return;
                    }

                    // Must come before loadOaid, which reads these preferences.
                    AdsManager.this.oaidPrefs = application.getSharedPreferences(ProcessUtils.getProcessName(application) + "_oaid", 0);

                    AdsManager.this.loadOaid(application);

                    AdsManager.this.initStartTime = System.currentTimeMillis();
                    AppState.init(application);
                    // Outside the main process these two config traces are never started; inside
                    // it they start only once, guarded by a persisted flag, and their trace names
                    // are kept in AdConstants.
                    if (ProcessUtils.isMainProcess(application)) {
                        PrefsStore prefsStore = PrefsStore.getInstance();
                        if (!prefsStore.getBoolean("is_config_traces_started", false)) {
                            AdConstants.adTypeKey = PerformanceTraceManager.startTrace("ge_local_config");
                            AdConstants.vendorKey = PerformanceTraceManager.startTrace("ge_remote_config");
                            prefsStore.putBoolean("is_config_traces_started", true);
                        }
                    }

                    // Made inside the runOnMain runnable, so it uses the looper of the thread
                    // running it; the completion callback and the pending-task replay are posted
                    // back there.
                    final Handler handler = new Handler();
                    final String asyncTraceName = PerformanceTraceManager.startTrace("acbads_init_async");
                    AdConfigManager.initSplashAd();
                    // Config loading and adapter setup run on the shared worker thread.
                    ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A config failure throws on the worker in debuggable builds. In
                            // release it is silent: initialized stays false and queued tasks are
                            // never replayed.
                            if (!AdsManager.this.loadConfig(application)) {
                                if (GoldenEyeLogger.isDebuggable()) {
                                    throw new RuntimeException("GoldenEye Init AdConfig Error");
                                }

                            } else {

                                try {
                                    // WebSettings.getDefaultUserAgent exists from API 17; this
                                    // check reads it only from API 18 up.
                                    if (Build.VERSION.SDK_INT > 17) {
                                        AdsManager.this.userAgent = WebSettings.getDefaultUserAgent(application);
                                        AdCaffeManager.mUserAgent = AdsManager.this.userAgent;
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                // Canary is installed after the config loads, with any exception
                                // left to runSafely and the "Canary" tag.
                                ProcessUtils.runSafely(new CanaryInstaller(AdsManager.this, application), "Canary");
                                AdKeyRegistry.Holder.getInstance();
                                TraceCompat.beginSection("Trace#0" + AdsManager.this.getClass().getSimpleName());

                                try {
                                    AdAdapterManager.init(application);
                                } catch (Exception e) {

                                } finally {
                                    TraceCompat.endSection();
                                }

                                // Consent is resynced and pushed only after the adapters are
                                // initialized, so adapters receive the current value.
                                AdsManager.this.syncInitState();
                                AdKeyRegistry.Holder.getInstance();
                                TraceCompat.beginSection("Trace#01" + AdsManager.this.getClass().getSimpleName());

                                try {
                                    AdAdapterManager.updateGdprConsent(AdsManager.this.isConsentAllowed());
                                } catch (Exception e) {
                                } finally {
                                    TraceCompat.endSection();
                                }

                                // All four placement managers start before initialized is set, so
                                // no request bypasses the queue before its manager runs.
                                AdManager.getInstance().getPlacementManager().start();
                                AdSourceFactory.getInstance().getPlacementManager().start();
                                NativeAdTypeManager.getInstance().getPlacementManager().start();
                                ExpressAdTypeManager.getInstance().getPlacementManager().start();
                                // From here the queue methods return true and stop queueing; tasks
                                // queued earlier are replayed by the post below.
                                AdsManager.this.initialized = true;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PerformanceTraceManager.stopTrace(asyncTraceName);

                                        if (callback != null) {
                                            callback.onInitComplete();
                                        }

                                        PendingTaskQueue pendingtaskqueue = AdsManager.this.pendingTasks;
                                        // The same lock the queue methods take, so no task can be
                                        // added or removed while the list is replayed.
                                        synchronized (pendingtaskqueue.tasks) {
                                            GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingLoadTasks in executePendingTasks");

                                            for (PendingTask task : pendingtaskqueue.tasks) {
                                                GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingLoadTasks in executePendingTasks execute");
                                                task.execute();
                                            }

                                            // Cleared after the loop so each queued task runs
                                            // exactly once.
                                            pendingtaskqueue.tasks.clear();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    try {
                        // Fetching the customer user id is best-effort; any throwable is
                        // swallowed.
                        HSApplication.getCustomerUserID(new CustomerIdCallback(AdsManager.this));
                    } catch (Throwable e) {
                    }
                } finally {
                    PerformanceTraceManager.stopTrace(traceName);
                }
            }
        });
    }

    /**
     * Only on API 23 and up. A stored value other than the "default_oaid" fallback is used
     * directly. Otherwise the MDID SDK lookup starts, and its result arrives through oaidCallback.
     * Below API 23, oaid stays empty.
     */
    private void loadOaid(Application application) {
        if (Build.VERSION.SDK_INT >= 23) {
            String oaidFromLocal = oaidPrefs.getString("oaid", "default_oaid");
            if (null != oaidFromLocal) {
                if (oaidFromLocal.equals("default_oaid")) {
                    try {
                        OaidHelper oaidHelper = new OaidHelper(application, oaidCallback);
                        Context context = oaidHelper.context;
                        MdidSdkHelper.InitSdk(context, true, oaidHelper);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    oaid = oaidFromLocal;
                }
            }

        }
    }

    /**
     * Removes every queued load task bound to this exact loader instance, compared by identity,
     * and leaves preload tasks. Matches are collected first and removed afterwards, so the list is
     * not changed while it is iterated.
     */
    public final void removePendingLoadTask(PlacementAdLoader adloader) {
        PendingTaskQueue pendingtaskqueue = this.pendingTasks;
        synchronized (pendingtaskqueue.tasks) {
            GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask removePendingTask in");
            ArrayList oldTasks = new ArrayList();
            for (PendingTask pendingTask : pendingtaskqueue.tasks) {
                if (pendingTask instanceof PendingLoadTask) {
                    if (((PendingLoadTask) pendingTask).adLoader == adloader) {
                        GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask removePendingTask " + pendingTask.toString());
                        oldTasks.add(pendingTask);
                    }
                }
            }
            pendingtaskqueue.tasks.removeAll(oldTasks);
            GoldenEyeLogger.infoTagged("PendingLoadTasks", "PendingPreloadTask removePendingTask out");
        }
    }

    /**
     * True means the caller may load now; false means the request was queued for replay. The flag
     * is checked again under the lock, so a request racing with init completion either sees true
     * or is queued before the replay takes the lock.
     */
    public final boolean queueLoadTask(PlacementAdLoader adloader, int n, PlacementAdLoader.AdLoadListener adLoadListener) {
        if (this.initialized) {
            return true;
        } else {
            PendingTaskQueue pendingtaskqueue = this.pendingTasks;
            synchronized (pendingtaskqueue.tasks) {
                if (this.initialized) {
                    return true;
                }
                PendingLoadTask pPendingLoadTask = new PendingLoadTask(n, adloader, adLoadListener);
                pendingtaskqueue.tasks.add(pPendingLoadTask);
                return false;
            }
        }
    }

    /**
     * Same queueing contract as queueLoadTask, for preloads keyed by ad type and placement name.
     */
    public final boolean queuePreloadTask(AdType adType, int n, String placementName) {
        if (this.initialized) {
            return true;
        } else {
            PendingTaskQueue pendingtaskqueue = this.pendingTasks;
            synchronized (pendingtaskqueue.tasks) {
                if (this.initialized) {
                    return true;
                }
                PendingPreloadTask pPendingPreloadTask = new PendingPreloadTask(adType, n, placementName);
                pendingtaskqueue.tasks.add(pPendingPreloadTask);
                return false;
            }
        }
    }

    /**
     * Example: gdprUser 4 with consent 2 gives false; the default gdprUser 6 gives true whatever
     * the consent value.
     */
    public final synchronized boolean isConsentAllowed() {
        return gdprUser != 4 || gdprConsentGranted == 1;
    }

    public final synchronized boolean isGdprUser() {
        return gdprUser == 4;
    }

    /**
     * Reads app.trident.enabled from config, using adsEnabled as the default.
     */
    public final boolean isTridentEnabled() {
        return AdConfigManager.getBooleanConfig(this.adsEnabled, new String[]{"app", "trident", "enabled"});
    }

    public static interface AdsSession {
    }

    public static interface InitCallback {
        void onInitComplete();
    }

    /**
     * The instance is created when this holder class is first initialized on getInstance, and the
     * JVM's class-initialization locking keeps that to one instance.
     */
    static final class AdsManagerHolder {
        private static final AdsManager instance = new AdsManager();
    }
}
