package com.weldeza.sports.ads;

import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.vallara.common.config.RemoteConfigProvider;

/**
 * Utility for fetching net settings
 */
public class RemoteConfig {

    /**
     * Nothing in this class assigns this field, so isEnabled always returns false.
     */
    private static boolean enabled = false;

    /**
     * Get int configuration value with default value
     *
     * @param defaultVal Default value
     * @param keyPath    Key paths for the configuration
     * @return int value
     */
    public static int getIntWithDefault(int defaultVal, String... keyPath) {
        // Every getter sends the key path, plus a default where one applies, to the remote config
        // provider in a Bundle. A null reply returns the default.
        Bundle data = new Bundle();
        data.putStringArray("EXTRA_KEY_PATH", keyPath);
        data.putInt("EXTRA_DEFAULT_VALUE", defaultVal);
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_OPT_INTEGER", data);
        if (result == null) {
            return defaultVal;
        }
        // If the reply Bundle lacks the result key, Bundle.getInt returns 0, not defaultVal.
        return result.getInt("EXTRA_VALUE_RESULT");
    }

    /**
     * Get string configuration value with default value
     *
     * @param defaultVal Default value
     * @param keyPath    Key paths for the configuration
     * @return string value
     */
    public static String getStringWithDefault(String defaultVal, String... keyPath) {
        Bundle data = new Bundle();
        data.putStringArray("EXTRA_KEY_PATH", keyPath);
        data.putString("EXTRA_DEFAULT_VALUE", defaultVal);
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_OPT_STRING", data);
        if (result == null) {
            return defaultVal;
        }
        // A reply without a string result also falls back to defaultVal, so null is returned only
        // when defaultVal itself is null.
        String value = result.getString("EXTRA_VALUE_RESULT");
        if (value == null) {
            return defaultVal;
        } else {
            return value;
        }
    }

    /**
     * Get string configuration value with default value; the key path is given as one array
     */
    public static String getString(String defaultVal, String[] keyPath) {
        return getStringWithDefault(defaultVal, keyPath);
    }

    public static String getValue(String defaultVal, String[] keyPath) {
        return getStringWithDefault(defaultVal, keyPath);
    }

    public static boolean getBoolean(boolean defaultVal, String[] keyPath) {
        return getBooleanWithDefault(defaultVal, keyPath);
    }

    /**
     * Return the enabled flag
     *
     * @return Enabled flag
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Get boolean configuration value with default value
     *
     * @param defaultVal Default value
     * @param keyPath    Key paths for the configuration
     * @return boolean value
     */
    public static boolean getBooleanWithDefault(boolean defaultVal, String... keyPath) {
        Bundle data = new Bundle();
        data.putStringArray("EXTRA_KEY_PATH", keyPath);
        data.putBoolean("EXTRA_DEFAULT_VALUE", defaultVal);
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_OPT_BOOLEAN", data);
        if (result == null) {
            return defaultVal;
        }
        // A reply without the result key gives false, whatever defaultVal is.
        return result.getBoolean("EXTRA_VALUE_RESULT");
    }

    /**
     * Get boolean configuration value (default false)
     *
     * @param keyPath Key paths for the configuration
     * @return boolean value
     */
    public static boolean getBoolean(String... keyPath) {
        Bundle data = new Bundle();
        data.putStringArray("EXTRA_KEY_PATH", keyPath);
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_GET_BOOLEAN", data);
        if (result == null) {
            // A null reply is treated as false, the same as an unset key.
            return false;
        }
        return result.getBoolean("EXTRA_VALUE_RESULT");
    }

    /**
     * Get the test user token
     *
     * @return Token
     */
    public static int getTestUserToken() {
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_GET_TEST_USER_TOKEN", null);
        if (result == null) {
            return 0;
        }
        return result.getInt("EXTRA_USER_TOKEN");
    }

    /**
     * Get string configuration value
     *
     * @param keyPath Key paths for the configuration
     * @return String value
     */
    public static String getString(String... keyPath) {
        Bundle data = new Bundle();
        data.putStringArray("EXTRA_KEY_PATH", keyPath);
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_GET_STRING", data);
        if (result == null) {
            // Returns "" rather than null on a missing reply or value, so callers can test with
            // TextUtils.isEmpty.
            return "";
        }
        String value = result.getString("EXTRA_VALUE_RESULT");
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Get list configuration value
     *
     * @param keyPath Key paths for the configuration
     * @return List value
     */
    public static List<?> getList(String... keyPath) {
        Bundle data = new Bundle();
        data.putStringArray("EXTRA_KEY_PATH", keyPath);
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_GET_LIST", data);
        if (result == null) {
            // Each call returns a new empty list, never null.
            return new ArrayList();
        }
        Serializable value = result.getSerializable("EXTRA_VALUE_RESULT");
        if (value == null) {
            return new ArrayList();
        } else {
            // The stored value must be a List. Any other Serializable throws ClassCastException
            // here.
            return (List<?>) value;
        }
    }

    /**
     * Check whether the user is restricted
     *
     * @return Restricted or not
     */
    public static boolean isRestrictUser() {
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_IS_RESTRICT_USER", null);
        if (result == null) {
            // With no reply, the user is treated as not restricted.
            return false;
        }
        return result.getBoolean("EXTRA_IS_RESTRICT_USER");
    }

    /**
     * Get float configuration value with default value
     *
     * @param keyPath Key paths for the configuration
     * @return float value
     */
    public static float getFloatWithDefault(String... keyPath) {
        Bundle data = new Bundle();
        data.putStringArray("EXTRA_KEY_PATH", keyPath);
        // The default is fixed at 43200 and also returned on a null reply. Callers cannot supply
        // their own.
        data.putFloat("EXTRA_DEFAULT_VALUE", 43200);
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_OPT_FLOAT", data);
        if (result == null) {
            return 43200;
        }
        // A reply without the result key gives 0f, not 43200.
        return result.getFloat("EXTRA_VALUE_RESULT");
    }

    /**
     * Get the description if the user was restrcited
     *
     * @return Description
     */
    public static String getRestrictUserDescription() {
        Bundle result = ProviderCaller.callProvider(RemoteConfigProvider.getProviderUri(HSApplication.getContext()), "METHOD_GET_RESTRICT_USER_DESCRIPTION", null);
        if (result == null) {
            // Returns "" rather than null when there is no reply or no description.
            return "";
        }
        String value = result.getString("EXTRA_RESTRICT_USER_DESCRIPTION");
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }
}
