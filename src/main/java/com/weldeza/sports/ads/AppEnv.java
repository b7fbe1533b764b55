/*
 * Static store for the application context, app id and token, plus two connectivity checks that
 * query the ConnectivityManager of a given context. The values are set by init and setAppInfo and
 * read elsewhere through the getters.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public final class AppEnv {

    private static Context appContext;
    private static String appId = "";

    private static String appToken;

    public static String getAppToken() {
        return appToken;
    }

    public static void init(Context context) {
        // Only the first context passed in is kept; later calls are ignored.
        if (appContext == null) {
            appContext = context;
        }
    }

    public static final void setAppInfo(String appId, String appToken) {
        // The app id is set only while it is still empty, while the token is overwritten on every
        // call.
        if (TextUtils.isEmpty(AppEnv.appId)) {
            AppEnv.appId = appId;
        }
        AppEnv.appToken = appToken;
    }

    public static final void setDebug(boolean isDebug) {
        // Switches SilentLogger's debug flag for the whole process.
        SilentLogger.debug = isDebug;
    }

    public static Context getContext() {
        return appContext;
    }


    public static boolean isNetworkAvailable(Context context) {
        boolean isNetwork = false;
        try {
            if (context != null) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // True only when an active network exists and reports itself available; a null
                // context or any exception yields false.
                if (manager != null && manager.getActiveNetworkInfo() != null
                        && manager.getActiveNetworkInfo().isAvailable()) {
                    isNetwork = true;
                }
            }
        } catch (Exception e) {
        }
        return isNetwork;
    }

    public static String getAppId() {
        return appId;
    }


    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            // Checks the Wi-Fi network specifically, not the active one, and requires the
            // CONNECTED state; missing info or any other state returns false.
            NetworkInfo networkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (networkInfo == null) {
                return false;
            }
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
