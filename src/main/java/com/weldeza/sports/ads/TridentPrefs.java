/*
 * Stores the library's state in one private SharedPreferences file: app and OS version, session
 * timing, consent, ad and user identifiers, an installation ID and a request counter. Every write
 * uses apply, so the disk write happens in the background. The session start time and the
 * installation ID are also cached in static fields, and later reads use the cache.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public final class TridentPrefs {
    //Constants
    private static final String PREFS_FILE_NAME = "PREFS_AP_TRIDENT";

    private static final String KEY_APP_VERSION_CODE = "app.version.code";
    private static final String KEY_APP_VERSION_NAME = "app.version.name";
    private static final String KEY_APP_INSTALLATION_ID = "app.installation.uuid";
    private static final String KEY_TOTAL_USAGE_SECS = "session.total_usage_seconds";
    private static final String KEY_LAST_SESSION_END_TIME = "session.last_session_end_time";
    private static final String KEY_FIRST_SESSION_START_TIME = "session.first_session_start_time";
    private static final String KEY_SESSION_START_TIME_MILLIS = "prefs_key_session_start_time_millis";
    private static final String KEY_OS_VERSION_NAME = "os.version.name";
    private static final String KEY_REQUEST_COUNT_ID = "request_count_id";
    /**
     * In-memory copy of the session start; 0 means not yet loaded, and getSessionElapsedMillis
     * then reloads it from prefs.
     */
    private static long sessionStartMillis = 0;
    private static String installationId;

    public static void setGdprConsent(Context context, boolean granted) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

        prefs.edit().putBoolean("prefs_key_is_gdpr_consent_granted", granted).apply();
    }

    /**
     * Tri-state result: null when consent was never stored or when anything throws (for example a
     * null context), otherwise the stored boolean.
     */
    public static Boolean getGdprConsent(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
            if(!prefs.contains("prefs_key_is_gdpr_consent_granted")) {
                return null;
            } else {
                return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean("prefs_key_is_gdpr_consent_granted", false);
            }
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * versionCode stays -1 when package info cannot be read.
     */
    public static void saveAppVersionInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        int versionCode = -1;
        if (context != null) {
            PackageInfo mInfo = TridentAppInfo.getPackageInfo(context);
            if (mInfo != null) {
                versionCode = mInfo.versionCode;
            }
        }

        editor.putInt(KEY_APP_VERSION_CODE, versionCode);
        editor.putString(KEY_APP_VERSION_NAME, TridentAppInfo.getVersionName(context));
        editor.putString(KEY_OS_VERSION_NAME, Build.VERSION.RELEASE);

        //Last step
        editor.apply();
    }

    public static void setTotalUsageSeconds(Context context, float totalUsageSeconds) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putFloat(KEY_TOTAL_USAGE_SECS, totalUsageSeconds).apply();
    }

    public static float getTotalUsageSeconds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(KEY_TOTAL_USAGE_SECS, 0);
    }

    public static void setLastSessionEndTime(Context context, long currentTimeMillis) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_LAST_SESSION_END_TIME, currentTimeMillis).apply();
    }

    public static long getLastSessionEndTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(KEY_LAST_SESSION_END_TIME, 0);
    }

    public static void setOaid(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString("prefs_key_oaid", value).apply();
    }

    public static void setAdSegmentId(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString("prefs_key_ad_segment_id", value).apply();
    }

    public static void setUserId(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString("Prefs_key.Customer.UserId", value).apply();
    }

    public static String getAdSegmentId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString("prefs_key_ad_segment_id", "");
    }

    public static String getOaid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString("prefs_key_oaid", "");
    }

    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString("Prefs_key.Customer.UserId", "");
    }

    /**
     * Keeps the first recorded start: a missing key reads 0, so a call with 1000 stores it, and a
     * later call with 2000 changes nothing.
     */
    public static void saveFirstSessionStartTime(Context context, long firstSessionStartTime) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

        long oldTime = prefs.getLong(KEY_FIRST_SESSION_START_TIME, 0);
        if (oldTime <= 0) {
            prefs.edit().putLong(KEY_FIRST_SESSION_START_TIME, firstSessionStartTime).apply();
        }
    }

    public static long getFirstSessionStartTime(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getLong(KEY_FIRST_SESSION_START_TIME, 0);
    }

    /**
     * Updates the static cache first, so getSessionElapsedMillis in the same process skips the
     * prefs read.
     */
    public static void setSessionStartMillis(Context context, long millis) {
        sessionStartMillis = millis;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putLong(KEY_SESSION_START_TIME_MILLIS, sessionStartMillis).apply();
    }

    /**
     * Example: start 1,000,000 and now 1,005,000 gives 5000. When nothing is stored, the default
     * of now minus 10000 makes the result about 10000 ms.
     */
    public static long getSessionElapsedMillis(Context context) {
        if (sessionStartMillis == 0) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
            sessionStartMillis = prefs.getLong(KEY_SESSION_START_TIME_MILLIS, System.currentTimeMillis() - 10000); //防失败
        }

        return System.currentTimeMillis() - sessionStartMillis;
    }

    /**
     * Synchronized, so concurrent first calls share one UUID. It is generated once, persisted and
     * cached, and later calls return the cached value.
     */
    public static synchronized String getInstallationId(Context context) {
        if (TextUtils.isEmpty(installationId)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

            String id = prefs.getString(KEY_APP_INSTALLATION_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_APP_INSTALLATION_ID, id).apply();
            }

            installationId = id;
        }

        return installationId;
    }

    /**
     * Starts at 1 when nothing is stored.
     */
    public static int getRequestCountId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

        return prefs.getInt(KEY_REQUEST_COUNT_ID, 1);
    }

    /**
     * Read, add one, write back: the first call stores 2.
     */
    public static void incrementRequestCountId(Context context) {
        int id = getRequestCountId(context);
        ++id;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_REQUEST_COUNT_ID, id).apply();
    }
}
