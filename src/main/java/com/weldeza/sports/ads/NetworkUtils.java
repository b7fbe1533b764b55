/*
 * Asks ConnectivityManager about the active network: whether it is available, whether it is
 * connected, and a numeric type code. A null context, a missing service or a thrown exception
 * counts as no network. The exception is getNetworkType, which returns its own codes for these
 * cases.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                try {
                    // Requires an active network that reports isAvailable; getActiveNetworkInfo is
                    // called twice here.
                    if (!(connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable())) {
                        return true;
                    }
                } catch (Exception unused) {
                }
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = null;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception unused) {
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Returns 1 for a null context or service, for a network type other than 0 and 1, or for an
     * unlisted subtype. It returns 0 when not connected or on a non-null-pointer exception, 2 for
     * network type 1, 4, 8 or 16 for the mobile subtype groups, and 32 for a NullPointerException.
     */
    public static int getNetworkType(Context context) {
        int i;
        if (context == null) {
            return 1;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 1;
        }
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return 0;
            }
            int type = activeNetworkInfo.getType();
            int subtype = activeNetworkInfo.getSubtype();
            if (type == 1) {
                return 2;
            }
            if (type != 0) {
                return 1;
            }
            // Only type 0 reaches this switch. Subtype groups map to 4, 8 and 16; for example,
            // subtype 13 gives 16.
            switch (subtype) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    i = 4;
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    i = 8;
                    break;
                case 13:
                    i = 16;
                    break;
                default:
                    i = 1;
                    break;
            }
            return i;
        } catch (NullPointerException unused) {
            return 32;
        } catch (Exception unused2) {
            return 0;
        }
    }
}
