/*
 * Offers two AdCaffe helpers: converting dp to pixels with the view's screen density, and checking
 * whether a network connection is up.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;

import com.ad.adcaffe.network.AdCaffeManager;

/**
 * AdCaffe SDK utility related methods.
 *
 */
public final class AdCaffeNetworkUtils {

    /**
     * Convert dp to px.
     *
     * @param dp
     * @param view
     * @return
     */
    public static int dpToPx(int dp, View view) {
        DisplayMetrics displayMetrics = view.getContext().getResources()
                .getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        int px =
                (int) (dp * (displayMetrics.density) + 0.5f); // 0.5f for
        // rounding
        return px;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            // The connectivity service comes from the AdCaffeManager's context. Any exception on
            // the way, such as a null ConnectivityManager, ends in false.
            ConnectivityManager connManager =
                    (ConnectivityManager) AdCaffeManager.getInstance(context.getApplicationContext()).getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = connManager.getActiveNetworkInfo();
            // No active network, or one that is not connected, also gives false.
            if (net != null && net.isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
