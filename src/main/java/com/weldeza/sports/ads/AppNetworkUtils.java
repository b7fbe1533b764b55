/*
 * Answers whether the active network is available and what type it is, using ConnectivityManager,
 * and limits a toast to one per four-second window.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

/**
 * 网络管理类
 */
public final class AppNetworkUtils {

    /**
     * Set when a toast is shown and cleared on the main looper 4000 ms later: calls at 0 s and 2 s
     * show one toast, and a call at 5 s shows another.
     */
    private static boolean toastShown = false;
    private static Handler toastHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            toastShown = false;
        }
    };

    public static void showToastOnce(String tip) {
        if (!toastShown) {
            toastShown = true;
            Toast.makeText(HSApplication.getContext(), tip, Toast.LENGTH_SHORT).show();
            toastHandler.sendEmptyMessageDelayed(0, 4000);
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(HSApplication.getContext());
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = null;
            try {
                // An exception here is printed and counted as no network.
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 获取网络类型（ConnectivityManager 的网络类型），网络不可用时返回 -1
     *
     * @param context The application context
     * @return NetWorkType
     */
    public static int getNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Not wrapped in try here, so an exception from this call reaches the caller.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                // A ConnectivityManager type constant, such as TYPE_WIFI.
                return activeNetworkInfo.getType();
            }
        }
        // Also reached when the context is null.
        return -1;
    }
}
