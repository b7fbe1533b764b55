/*
 * Static helpers read network, carrier, address and screen-size facts from Android services and
 * map them to the numeric codes defined here. Where a service is missing or a handled exception
 * occurs, the result falls back to CONNECTION_UNKNOWN or an empty string. No state is kept between
 * calls.
 */
package com.ad.adcaffe.adview.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with ad requests. Hardware ids (MAC, SSID) are not readable by apps on
 * current Android, so they come back empty.
 */
public final class AdUtils {
    /** OpenRTB connection types. */
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_CELLULAR = 3;
    /** OpenRTB device types. */
    public static final int DEVICE_PHONE = 4;
    public static final int DEVICE_TABLET = 5;

    /**
     * Only the static members are used; the class is never instantiated.
     */
    private AdUtils() {
    }

    public static String getMacAddress(Context context) {
        return "";
    }

    public static String getWifiMac(Context context) {
        return "";
    }

    public static String getSsid(Context context) {
        return "";
    }

    /**
     * Reads the active network. No network, or one that is not connected, yields
     * CONNECTION_UNKNOWN, and so does a SecurityException (for example when the network-state
     * permission is missing).
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return CONNECTION_UNKNOWN;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return CONNECTION_WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return CONNECTION_ETHERNET;
                case ConnectivityManager.TYPE_MOBILE:
                    return CONNECTION_CELLULAR;
                // Transport types other than Wi-Fi, Ethernet and mobile, such as VPN or Bluetooth,
                // also report CONNECTION_UNKNOWN.
                default:
                    return CONNECTION_UNKNOWN;
            }
        } catch (SecurityException e) {
            return CONNECTION_UNKNOWN;
        }
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" only when the telephony service is absent; otherwise it returns the operator
        // name as the system reports it.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * The first non-loopback address, IPv4 only when useIPv4 is set; "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        // The catch also covers getNetworkInterfaces returning null, because Collections.list then
        // throws, so the method falls through to "".
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (!useIPv4 || address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static int getDeviceType(Context context) {
        // The mask keeps only the size bits. LARGE and XLARGE count as tablet, while SMALL, NORMAL
        // and UNDEFINED (0) count as phone.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DEVICE_TABLET : DEVICE_PHONE;
    }
}
