/*
 * Supplies host identity values and string and long storage, reached through HostConfigManager.
 */
package com.weldeza.sports.ads;

public interface HostConfig {
    String getCountry();

    String getDeviceId();

    String getChannel();

    String getModel();

    void putLong(String s, Long aLong);

    void putString(String s, String s2);

    String getPackageName();

    String getString(String s, String def);

    String getSdkVersion();

}
