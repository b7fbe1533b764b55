/*
 * A content provider that builds the autopilot singletons lazily, on its first call, and then
 * dispatches each call by method name. init configures PilotConfigManager, ResourceCache,
 * TopicConfigManager, prefs, the event handler and the session listeners in one fixed order,
 * guarded by a flag under the instance lock. call reads the extras, forwards to the matching
 * singleton and returns a Bundle that only the variation method fills.
 */
package net.vallara.autopilot.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.weldeza.sports.ads.AutopilotVersionUtils;
import com.weldeza.sports.ads.Autopilot;
import com.weldeza.sports.ads.AutopilotLogger;
import com.weldeza.sports.ads.AutopilotPrefs;
import com.weldeza.sports.ads.AutopilotSessionEndListener;
import com.weldeza.sports.ads.AutopilotSessionStartListener;
import com.weldeza.sports.ads.ConfigDownloader;
import com.weldeza.sports.ads.EventManager;
import com.weldeza.sports.ads.JsonHelper;
import com.weldeza.sports.ads.PilotConfigManager;
import com.weldeza.sports.ads.ResourceCache;
import com.weldeza.sports.ads.AutopilotSessionManager;
import com.weldeza.sports.ads.TopicConfigManager;

import java.io.File;

/**
 * The Autopilot provider: answers the CALL_* methods of AutopilotVariation, AutopilotEvents,
 * AutopilotLogger and the application. Variations come from the topic config shipped in
 * assets/autopilot/topic_config.json, merged with what the config console sent (PilotConfigManager,
 * saved under files/autopilot/); topic and app events go to Autopilot's event queue; activity
 * start and stop drive its sessions, whose start fetches the remote config again.
 */
public final class AutopilotProvider extends ContentProvider {
    /**
     * Package-private asset path; init loads it as PilotConfigManager.defaultConfig.
     */
    static final String TOPIC_CONFIG_ASSET = "autopilot/topic_config.json";
    /**
     * Set on the first init and never cleared, so setup runs at most once per provider instance.
     */
    private boolean initialized;

    public static Uri getProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".autopilot");
    }

    /**
     * Activity start and stop calls are sent to the same URI as every other call.
     */
    public static Uri getActivityLifecycleUri(Context context) {
        return getProviderUri(context);
    }

    /**
     * Does no setup here; the work waits until the first call runs init.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Synchronized so that two concurrent first calls cannot both pass the flag check and set
     * everything up twice.
     */
    private synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the work, so if a later step throws, following calls skip setup
        // rather than retry it.
        initialized = true;
        PilotConfigManager config = PilotConfigManager.InstanceHolder.getInstance();
        config.appContext = context;
        config.defaultConfig = JsonHelper.loadJsonAsset(context, TOPIC_CONFIG_ASSET);
        // Creates files/autopilot if it is absent; mkdirs just returns false when the directory
        // already exists.
        new File(context.getFilesDir(), "autopilot").mkdirs();
        // The saved remote config path, built from the app's files dir; the next line loads it.
        config.sourceTag = context.getFilesDir() + "/autopilot/remote_config.json";
        config.pilotConfig = JsonHelper.loadJsonFile(config.sourceTag);
        // Called only once both the asset default and the saved remote config are set on the
        // manager.
        config.upgradeFromAsset();
        // The allowed topics come from the bundled default config, not from the remote one.
        config.allowedTopics = PilotConfigManager.getEnabledTopicIds(config.defaultConfig);
        config.configDownloader = new ConfigDownloader(context);
        // The manager is marked ready only after every field above is set.
        config.initialized = true;
        ResourceCache.getInstance().init(context);
        TopicConfigManager.InstanceHolder.getInstance().init(context);
        // Stores the app's current version code as the config version each time setup runs.
        AutopilotPrefs.setAutoPilotConfigVersion(context, AutopilotVersionUtils.getVersionCode(context));
        AutopilotPrefs.recordInstallDay(context);
        // The event handler is set before the session listeners, which receive this same Autopilot
        // instance, are added.
        Autopilot autopilot = Autopilot.Holder.getInstance();
        autopilot.eventHandler = new EventManager(context);
        AutopilotSessionManager sessions = AutopilotSessionManager.getInstance();
        sessions.context = context;
        sessions.addSessionStartListener(new AutopilotSessionStartListener(autopilot, context));
        sessions.addSessionEndListener(new AutopilotSessionEndListener(autopilot, context));
    }

    /**
     * Every method first ensures setup, then dispatches on the method string.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Uses the application context, which init hands to every singleton it configures.
        Context context = getContext().getApplicationContext();
        init(context);
        Bundle result = new Bundle();
        // Null extras become an empty Bundle, so the getters below return null, false or 0 instead
        // of throwing.
        if (extras == null) {
            extras = new Bundle();
        }
        // A boxed Double: null when the caller sent no value, so an event without a value stays
        // distinct from one with a value of 0.0.
        Double value = extras.containsKey("EXTRA_KEY_EVENT_VALUE") ? extras.getDouble("EXTRA_KEY_EVENT_VALUE") : null;
        Autopilot autopilot = Autopilot.Holder.getInstance();
        // method must not be null; a switch on a null String throws NullPointerException.
        switch (method) {
            case "CALL_GET_VARIATION_TO_TEST_NOW":
                // The variation string is stored under the method name itself as its key.
                result.putString(method, TopicConfigManager.InstanceHolder.getInstance().getVariationString(
                        extras.getString("EXTRA_KEY_TOPIC_ID"), extras.getString("EXTRA_KEY_VARIATION_NAME")));
                break;
            case "CALL_LOG_TOPIC_EVENT":
                autopilot.trackTopicEvent(context, extras.getString("EXTRA_KEY_TOPIC_ID"), extras.getString("EXTRA_KEY_EVENT_NAME"), value);
                break;
            case "CALL_LOG_APP_EVENT":
                autopilot.trackEvent(context, extras.getString("EXTRA_KEY_EVENT_NAME"), value);
                break;
            case "CALL_LOG_AD_CLICK":
                // An ad click is logged as an app event named by the ad type, with no value.
                autopilot.trackEvent(context, extras.getString("EXTRA_KEY_AD_TYPE"), null);
                break;
            case "CALL_ON_ACTIVITY_START":
                AutopilotSessionManager.getInstance().onActivityStart();
                break;
            case "CALL_ON_ACTIVITY_STOP":
                AutopilotSessionManager.getInstance().onActivityStop();
                break;
            case "CALL_REQUEST_ACTIVE_FRAMEWORK":
                // Only ever turns the framework on; no method here turns it off.
                autopilot.setActive(context, true);
                break;
            case "CALL_SET_DEBUG_CONFIG":
                // A true flag turns debug logging on; a false or missing flag leaves logging as it
                // was.
                if (extras.getBoolean("EXTRA_KEY_ENABLE_LOG")) {
                    AutopilotLogger.enableDebug();
                }
                break;
            case "CALL_SET_CUSTOMER_USERID":
                AutopilotPrefs.setCustomerUserId(context, extras.getString("EXTRA_KEY_CUSTOMER_USERID_VALUE"));
                break;
            case "CALL_SET_GDPR":
                AutopilotPrefs.setGdprConsentGranted(context, extras.getBoolean("EXTRA_KEY_GDPR_STATE_VALUE"));
                break;
            default:
                // CALL_RTOT_INIT: the provider is set up above.
                break;
        }
        return result;
    }

    /**
     * Query, getType, insert, delete and update are not used; all work goes through call, and
     * these return null or 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
