/*
 * Gives access to the ad config held by a content provider. The constructor registers a
 * ContentObserver on the provider URI, sends METHOD_INIT with the init parameters, reads the
 * config map and notifies listeners. Getters read from a volatile snapshot of that map. Each
 * provider change makes the observer reload the map, pass its splash part to AdConfigManager and
 * notify listeners again. put and clear post provider calls to the worker handler, and ConfigTask
 * sends a forced remote fetch with channel values.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager implements ConfigAccessor {
    Context context;
    String configFileName;
    private Map<String, Object> properties;
    JSONObject placements;
    private ConfigObserver configObserver;
    ArrayList<ConfigListener> listeners;
    /**
     * Volatile because the observer replaces this reference on the worker handler's thread while
     * getters may read it from any thread. Each getter copies it once into a local, so one lookup
     * sees one map.
     */
    volatile Map<String, ?> config;


    public ConfigManager(Context context, String configFileName, int adConfig, String baseUrl, String sigKey, String sigVer, int goldeneyeId, int capacityId, String sdkVersion, JSONObject placements) {
        this.properties = new HashMap();
        this.context = context;
        this.configFileName = configFileName;
        this.listeners = new ArrayList<>();
        // Change callbacks arrive on the shared worker handler, not on the thread that built this
        // manager.
        this.configObserver = new ConfigObserver(ThreadHub.SingletonHolder.getInstance().workerHandler);
        // Registered before METHOD_INIT is sent, so a change notification that the provider raises
        // during init reaches the observer. The true flag also covers descendant URIs.
        context.getContentResolver().registerContentObserver(AcbAdConfigProvider.getProviderUri(context), true, this.configObserver);
        // A null argument becomes an empty object, so the provider receives "{}" and the placement
        // update in put can call has() without a null check.
        if (placements == null) {
            placements = new JSONObject();
        }
        this.placements = placements;
        String placementsJson = this.placements.toString();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_AD_PLACEMENT", placementsJson);
        bundle.putString("EXTRA_CONFIG_FILE_NAME", configFileName);
        bundle.putInt("EXTRA_GOLDENEYE_ID", goldeneyeId);
        bundle.putInt("EXTRA_CAPACITY_ID", capacityId);
        bundle.putString("EXTRA_SDK_VERSION", sdkVersion);
        bundle.putInt("EXTRA_AD_CONFIG", adConfig);
        bundle.putString("EXTRA_BASE_URL", baseUrl);
        bundle.putString("EXTRA_SIG_KEY", sigKey);
        bundle.putString("EXTRA_SIG_VER", sigVer);
        ProviderCaller.callProvider(context, AcbAdConfigProvider.getProviderUri(context), "METHOD_INIT", bundle);
        // The initial map is read directly after init instead of waiting for the observer. The
        // listener notification is posted, not run inline, so on the main thread a listener added
        // right after construction still receives this first call.
        this.config = ConfigStore.getConfigMap(context, this.configFileName);
        notifyListeners();
    }

    @Override
    public final int getInt(int defaultValue, String... keys) {
        final Map<String, ?> map = this.config;
        return JsonValues.getInt(map, defaultValue, keys);
    }

    @Override
    public final String getString(String defaultValue, String... keys) {
        final String key = defaultValue;
        final Map<String, ?> map = this.config;
        return JsonValues.getStringOr(map, key, keys);
    }

    @Override
    public final Map<String, ?> getMap(String... keys) {
        final Map<String, ?> map = this.config;
        Map result;
        try {
            result = JsonValues.getMap(map, keys);
        } catch (Exception e) {
            e.printStackTrace();
            if (GoldenEyeLogger.isDebuggable()) {
                throw new RuntimeException("config value not exist");
            }
            result = null;
        }
        return result == null ? new HashMap<>() : result;
    }

    @Override
    public final boolean getBoolean(boolean defaultValue, String... keys) {
        final Map<String, ?> map = this.config;
        return JsonValues.getBoolean(map, defaultValue, keys);
    }


    /**
     * Listeners run on the main handler. The list is copied under the same monitor that
     * setListener locks, so callbacks run without holding the lock, and a listener added during
     * dispatch cannot disturb the loop.
     */
    final void notifyListeners() {
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                List<ConfigListener> cloneList;
                synchronized (ConfigManager.this) {
                    cloneList = new ArrayList<>(ConfigManager.this.listeners);
                }
                for (ConfigListener listener : cloneList) {
                    listener.onConfigChanged();
                }
            }
        });
    }


    @Override
    public final synchronized void setListener(ConfigListener configListener) {
        if (!this.listeners.contains(configListener)) {
            this.listeners.add(configListener);
        }
    }

    @Override
    public final void put(String key, Object value) {
        // Every key is stored. Only CONFIG_PLACEMENTS triggers further work, and its value must be
        // a String[]. The cast below runs on the caller's thread, so a wrong type throws there
        // before anything is posted.
        this.properties.put(key, value);
        if (TextUtils.equals(key, "CONFIG_PLACEMENTS")) {
            final String[] placementNames = (String[]) (String[]) value;
            ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Mutates the shared placements object in place. For example, with names
                    // ["a","b"] where only "a" exists and a non-main process, "a" gets
                    // support_child_process true and "b" is skipped. The whole placements JSON is
                    // sent, not just the named entries.
                    JSONObject placementsJson = null;
                    try {
                        placementsJson = ConfigManager.this.placements;
                        boolean isMainProcess = ProcessUtils.isMainProcess(ConfigManager.this.context);
                        for (int i = 0; i < placementNames.length; i++) {
                            if (placementsJson.has(placementNames[i])) {
                                JSONObject placement = (JSONObject) placementsJson.get(placementNames[i]);
                                if (!isMainProcess) {
                                    placement.put("support_child_process", true);
                                } else {
                                    placement.put("support_child_process", false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // placementsJson is assigned before the loop, so after a JSONException partway
                    // through, the placements are still sent with whatever flags were already set.
                    if (placementsJson != null) {
                        String placementsString = placementsJson.toString();
                        Context context = ConfigManager.this.context;
                        Bundle buildConfigBundle = ConfigStore.buildConfigBundle(ConfigManager.this.configFileName);
                        buildConfigBundle.putString("EXTRA_PLACEMENT", placementsString);
                        ProviderCaller.callProvider(context, AcbAdConfigProvider.getProviderUri(context), "METHOD_UPDATE_PLACEMENT", buildConfigBundle);
                    }
                }
            });
        }
    }

    @Override
    public final void clear() {
        // Sends a remote fetch with EXTRA_FORCE_REQUEST false, unlike ConfigTask, which sends true
        // along with the channel values.
        final boolean forceRequest = false;
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                Context context = ConfigManager.this.context;
                String configFileName = ConfigManager.this.configFileName;
                Bundle buildConfigBundle = ConfigStore.buildConfigBundle(configFileName);
                buildConfigBundle.putBoolean("EXTRA_FORCE_REQUEST", forceRequest);
                ProviderCaller.callProvider(context, AcbAdConfigProvider.getProviderUri(context), "METHOD_FETCH_REMOTE", buildConfigBundle);
            }
        });
    }

    /**
     * Asks the config provider to fetch the remote config again for the app's channel and
     * attribution (media, channel, store, agency, custom, campaign id, ad set id).
     */
    static final class ConfigTask implements Runnable {
        final ConfigManager manager;
        final String[] values;

        ConfigTask(ConfigManager manager, String media, String channel, String store, String agency, String custom, String campaignId, String adsetId) {
            this.manager = manager;
            this.values = new String[]{media, channel, store, agency, custom, campaignId, adsetId};
        }

        @Override
        public final void run() {
            // The manager is null until AdsManager has loaded its config.
            if (manager == null) {
                return;
            }
            // Index i here must match index i of values as built in the constructor. Reordering
            // one array without the other would send each value under the wrong key.
            String[] keys = {"EXTRA_MEDIA", "EXTRA_CHANNEL", "EXTRA_STORE", "EXTRA_AGENCY", "EXTRA_CUSTOM", "EXTRA_CAMPAIGN_ID", "EXTRA_ADSET_ID"};
            Bundle bundle = ConfigStore.buildConfigBundle(manager.configFileName);
            for (int i = 0; i < keys.length; i++) {
                bundle.putString(keys[i], values[i]);
            }
            bundle.putBoolean("EXTRA_FORCE_REQUEST", true);
            ProviderCaller.callProvider(manager.context, AcbAdConfigProvider.getProviderUri(manager.context), "METHOD_FETCH_REMOTE", bundle);
        }
    }

    /**
     * Runs on the worker handler given in the constructor. Whatever change flag or URI arrives, it
     * reloads the whole map.
     */
    final class ConfigObserver extends ContentObserver {
        public ConfigObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean z) {
            // The map is replaced before listeners are notified, so a listener that calls a getter
            // sees the new values.
            ConfigManager.this.config = ConfigStore.getConfigMap(ConfigManager.this.context, ConfigManager.this.configFileName);
            AdConfigManager.setRemoteConfig(ConfigStore.filterSplashConfig(ConfigManager.this.config));
            ConfigManager.this.notifyListeners();
        }
    }


}
