/*
 * Keeps one advertising ID for the whole process. The first call loads the stored value from
 * preferences and starts a background thread. That thread fetches the current ID and, when it is
 * non-empty, replaces and saves the stored value.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdvertisingIdHelper {

    /**
     * Volatile so callers see the value the fetch thread writes, without taking the lock.
     */
    private static volatile String advertisingId;

    public static synchronized String getAdvertisingId(final Context context) {
        if (advertisingId == null) {
            advertisingId = AutopilotPrefs.getGoogleAdId(context);
            // The first call can return the stored value, or null, before this thread finishes. If
            // the stored value is null, the field stays null and the next call starts another
            // fetch.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String id = fetchGoogleAdId(context);
                    if (!TextUtils.isEmpty(id)) {
                        advertisingId = id;
                        AutopilotPrefs.setGoogleAdId(context, advertisingId);
                    }
                }
            }).start();
        }
        return advertisingId;
    }

    private static String fetchGoogleAdId(Context context) {
        // The ID lookup blocks, so a call on the main thread is refused and returns an empty
        // string.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            AutopilotStaticLogger.log(context, "err : getGoogleAdId in the mainThread");
            return "";
        }
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            String googleAdId;
            if (info != null) {
                googleAdId = info.getId();
            } else {
                googleAdId = "";
            }
            return TextUtils.isEmpty(googleAdId) ? "" : googleAdId;
        } catch (Throwable e) {
            return "";
        }
    }
}
