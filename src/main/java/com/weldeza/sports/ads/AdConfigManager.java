/*
 * Serves ad configuration values from a pluggable ConfigAccessor and keeps separately set local,
 * remote and extra config maps. Each typed getter reads the volatile provider once and falls back
 * to the given default, or to an empty map, when none is installed. Installing a provider runs
 * onSegmentChanged at once and registers a listener, so later provider changes run it again.
 * onSegmentChanged tracks the segment id and notifies every registered ConfigListener.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdConfigManager {
    private static final ArrayList<ConfigListener> listeners = new ArrayList<>();
    private static Map<String, ?> localConfig = new HashMap<>();
    private static Map<String, ?> remoteConfig = new HashMap<>();
    private static Map<String, ?> extraConfig = new HashMap<>();
    private static int segmentId = 0;
    private static volatile ConfigAccessor configProvider = null;

    public static int getIntConfig(int defaultVal, String... keys) {
        // Reading the volatile field once into a local keeps the null check and the call on the
        // same provider, even if another thread swaps it in between.
        ConfigAccessor provider = configProvider;
        if (provider == null) {
            return defaultVal;
        } else {
            return provider.getInt(defaultVal, keys);
        }
    }

    public static String getStringConfig(String defaultVal, String... keys) {
        ConfigAccessor provider = configProvider;
        if (provider == null) {
            return defaultVal;
        } else {
            // Trims the provider's result, while the default is returned untrimmed when no
            // provider is set.
            return provider.getString(defaultVal, keys).trim();
        }
    }

    public static Map<String, ?> getConfigMap(String... keys) {
        ConfigAccessor provider = configProvider;
        return provider == null ? new HashMap<String, Object>() : provider.getMap(keys);
    }

    public static boolean getBooleanConfig(boolean defaultVal, String... keys) {
        ConfigAccessor provider = configProvider;
        if (provider == null) {
            return defaultVal;
        } else {
            return provider.getBoolean(defaultVal, keys);
        }
    }

    public static void reloadConfig() {
        ConfigAccessor provider = configProvider;
        if (provider != null) {
            provider.clear();
        }
    }

    public static void addListener(ConfigListener listener) {
        synchronized (listeners) {
            // Duplicate registrations are ignored, so a listener is called once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void setConfigProvider(ConfigAccessor provider) {
        configProvider = provider;
        if (provider != null) {
            onSegmentChanged();
            provider.setListener(new ConfigListener() {
                @Override
                public final void onConfigChanged() {
                    onSegmentChanged();
                }
            });
        }
    }

    public static void setValue(String key, Object value) {
        ConfigAccessor provider = configProvider;
        if (provider != null) {
            provider.put(key, value);
        }
    }

    public static void setLocalConfig(Map<String, ?> map) {
        // A null map leaves the previous config in place; setRemoteConfig and setExtraConfig
        // follow the same rule.
        if (map != null) {
            localConfig = map;
        }
    }

    public static Map<String, ?> getLocalConfig() {
        return localConfig;
    }

    public static void removeListener(ConfigListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void setRemoteConfig(Map<String, ?> map) {
        if (map != null) {
            remoteConfig = map;
            // The splash adapters read their app ids from the splash config's adapter section.
            AdGlobals.extraParams = JsonValues.getMap(map, "adAdapter");
        }
    }

    public static void initSplashAd() {
        RemoteFileInfo info = RemoteFileInfo.load(AppState.getContext(), "splash");
        // Builds the splash config from the remote file info, the bundled raw splash resource and
        // the version code text, then installs it as the remote config.
        Map<String, ?> config = ConfigStore.loadConfig(AppState.getContext(), "splash", net.vallara.ads.R.raw.splash, VersionTracker.versionCodeText(), info);
        setRemoteConfig(config);
    }

    public static void setExtraConfig(Map<String, ?> map) {
        if (map != null) {
            extraConfig = map;
        }
    }

    private static void onSegmentChanged() {
        // The segment id defaults to 9999 when the provider has no segmentId.
        int newSegmentId = configProvider.getInt(9999, new String[]{"segmentId"});

        if (segmentId != newSegmentId) {
            segmentId = newSegmentId;
            AdKeyRegistry.Holder.getInstance();
            new StringBuilder().append(newSegmentId);
        }

        List snapshot;
        synchronized (listeners) {
            // Listeners are copied under the lock and called outside it, so a callback can add or
            // remove listeners without ConcurrentModificationException and without holding the
            // lock.
            snapshot = new ArrayList(listeners);
        }

        Iterator iterator = snapshot.iterator();
        while (iterator.hasNext()) {
            ((ConfigListener) iterator.next()).onConfigChanged();
        }
    }

    public static Map<String, ?> getRemoteConfig() {
        return remoteConfig;
    }
}
