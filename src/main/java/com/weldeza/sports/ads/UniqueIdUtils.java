package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tormerio.app.framework.HSApplication;

/**
 * Returns one id per installation: the stored one if any, otherwise the advertising id, otherwise
 * the installation UUID.
 */
public final class UniqueIdUtils {
    private static String advertisingId;
    private static String uniqueId;

    /**
     * Get the unique identifier for the app installation.
     *
     * The identifier is kept in memory and in the framework preferences.
     */
    public static String getUniqueId() {
        // Only a non-empty id is trusted, so an empty one is looked up again on each call.
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }

        // read from preferences
        uniqueId = BasePreferences.getNamedInstance(HSApplication.getContext(), "framework_application").getStringOr("hs.app.application.uniqueId", "");
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }

        // first try to read the advertising id
        String id = getAdvertisingId(HSApplication.getContext());
        if (TextUtils.isEmpty(id)) {
            // fallback to the installation id
            id = HSApplication.getInstallationUUID();
        }

        final String newUniqueId = id;

        // read from preferences again before storing the new id
        String storedId = BasePreferences.getNamedInstance(HSApplication.getContext(), "framework_application").getStringOr("hs.app.application.uniqueId", "");
        // Checked again because the advertising id lookup can block. An id stored meanwhile wins
        // over the new one.
        if (TextUtils.isEmpty(storedId)) {
            uniqueId = newUniqueId;
            BasePreferences.getNamedInstance(HSApplication.getContext(), "framework_application").persistString("hs.app.application.uniqueId", uniqueId);
        } else {
            uniqueId = storedId;
        }

        return uniqueId;
    }

    /**
     * A failed lookup is logged and cached as "", so it is not retried in this process.
     */
    private static String getAdvertisingId(Context context) {
        if (advertisingId != null) {
            return advertisingId;
        }

        try {
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            if (idInfo != null) {
                advertisingId = idInfo.getId();
            }
        } catch (Throwable e) {
            Logger.log("AcbAdUtils", e.toString());
        }

        if (advertisingId == null) {
            advertisingId = "";
        }

        return advertisingId;
    }
}
