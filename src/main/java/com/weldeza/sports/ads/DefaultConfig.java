/*
 * Reads typed values from remote config by key path, falling back to a default the caller
 * supplies. Most methods pass straight through to RemoteConfig helpers, while getFloat calls the
 * config provider directly.
 */
package com.weldeza.sports.ads;

import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

import net.vallara.common.config.RemoteConfigProvider;

public final class DefaultConfig extends RemoteConfig {

    public static int getInt(int defaultVal, String[] keyPath) {
        return getIntWithDefault(defaultVal, keyPath);
    }

    public static float getFloat(float defaultVal, String... keyPath) {
        Bundle data = new Bundle();
        data.putStringArray("EXTRA_KEY_PATH", keyPath);
        data.putFloat("EXTRA_DEFAULT_VALUE", defaultVal);
        // The key path and default travel in a Bundle; a null reply or a reply lacking the result
        // key yields defaultVal.
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_OPT_FLOAT", data);
        return result == null ? defaultVal : result.getFloat("EXTRA_VALUE_RESULT", defaultVal);
    }

    /**
     * The cast is unchecked, so elements are not verified as String here.
     */
    @SuppressWarnings("unchecked")
    public static List<String> getStringList(String[] keyPath) {
        return (List<String>) getList(keyPath);
    }

    public static String getConfigString(String defaultVal, String[] keyPath) {
        return getStringWithDefault(defaultVal, keyPath);
    }

    public static String optString(String defaultVal, String[] keyPath) {
        return getStringWithDefault(defaultVal, keyPath);
    }
}
