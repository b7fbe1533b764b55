/*
 * Static pass-through to a single HostConfig installed by setHostConfig. Every forwarding method
 * dereferences that instance, so calling one before setHostConfig throws NullPointerException,
 * while getHostConfig just returns null.
 */
package com.weldeza.sports.ads;

public final class HostConfigManager {

    private static HostConfig hostConfig;

    public static HostConfig getHostConfig() {
        return hostConfig;
    }

    public static String getChannel() {
        return hostConfig.getChannel();
    }

    public static String getModel() {
        return hostConfig.getModel();
    }

    /**
     * Replaces any earlier instance; later forwarding calls go to the new one.
     */
    public static void setHostConfig(HostConfig hostConfig) {
        HostConfigManager.hostConfig = hostConfig;
    }

    public static void putLong(String s, Long aLong) {
        hostConfig.putLong(s,aLong);
    }

    public static void putString(String s, String s2) {
        hostConfig.putString(s,s2);
    }

    public static String getPackageName() {
        return hostConfig.getPackageName();
    }

    public static String getString(String s, String def) {
        return hostConfig.getString(s,def);
    }

    public static String getCountry(){
        return hostConfig.getCountry();
    }

    /**
     * Returns null whatever HostConfig is installed.
     */
    public static String getNullValue() {
        return null;
    }

    public static String getSdkVersion() {
        return hostConfig.getSdkVersion();
    }

    public static String getDeviceId() {
       return hostConfig.getDeviceId();
    }

}
