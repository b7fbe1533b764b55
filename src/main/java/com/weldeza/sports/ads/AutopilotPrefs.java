/*
 * Persists the autopilot SDK's per-install state in the private SharedPreferences file
 * "PREFS_AUTO_PILOT" through static getter and setter pairs. Each pair opens the file by name and
 * writes with apply(), so writes are asynchronous and report no failure. Most readers return a
 * fixed default (0, "", false or an empty JsonObject) when a key was never written. The
 * sample-user and GDPR readers return null instead, so "unset" can be told apart from false. Some
 * values are created on first read and kept afterwards, day checks compare local-midnight
 * timestamps, and the server time offset is the only value also cached in a static field.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.UUID;

public final class AutopilotPrefs {
    private static long lastSyncOffset;
    /**
     * Local clock minus server clock, in milliseconds, cached for the process. A value of 0 also
     * means "not loaded yet", so both getters below reload it from preferences whenever it is 0.
     */
    private static long serverTimeOffset;

    /**
     * Records the offset between the local and server clocks. For example, with the local clock at
     * 1,000,500 and serverTime 1,000,000 the offset is 500, and getServerTime later returns now
     * minus 500. A serverTime that is zero or negative is ignored, and the previous offset stays
     * in place.
     */
    public static void setServerTimeOffset(Context context, long serverTime) {
        if (serverTime <= 0) return;
        serverTimeOffset = System.currentTimeMillis() - serverTime;
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putLong("prefs_key_server_time_offset", serverTimeOffset).apply();
    }

    /**
     * Estimates the server's current time from the local clock and the offset. If no offset was
     * ever stored, the result is plain local time.
     */
    public static long getServerTime(Context context) {
        if (serverTimeOffset == 0) {
            SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
            serverTimeOffset = prefs.getLong("prefs_key_server_time_offset", 0);
        }
        return System.currentTimeMillis() - serverTimeOffset;
    }

    /**
     * Returns the same offset that getServerTime uses, loading it from preferences on its first
     * use in the process.
     */
    public static long getServerTimeOffset(Context context) {
        if (serverTimeOffset == 0) {
            SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
            serverTimeOffset = prefs.getLong("prefs_key_server_time_offset", 0);
        }
        return serverTimeOffset;
    }

    /* ----------App和OS的Version---------- */
    public static void saveAppVersionInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("app.version.code", AutopilotVersionUtils.getVersionCode(context));
        editor.putString("app.version.name", AutopilotVersionUtils.getVersionName(context));
        editor.putString("os.version.name", Build.VERSION.RELEASE);
        editor.apply();
    }

    /* ----------Session相关---------- */
    public static void setFirstSessionStartTime(Context context, long firstSessionStartTime) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        long beforeValue = prefs.getLong("session.first_session_start_time", 0);
        if (beforeValue <= 0) {
            prefs.edit().putLong("session.first_session_start_time", firstSessionStartTime).apply();
        }
    }

    public static long getFirstSessionStartTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getLong("session.first_session_start_time", 0);
    }

    public static void setLastSessionEndTime(Context context, long lastSessionEndTime) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putLong("session.last_session_end_time", lastSessionEndTime).apply();
    }

    public static long getLastSessionEndTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getLong("session.last_session_end_time", 0);
    }

    public static void setTotalUsageSeconds(Context context, float totalUsageSeconds) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putFloat("session.total_usage_seconds", totalUsageSeconds).apply();
    }

    public static float getTotalUsageSeconds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getFloat("session.total_usage_seconds", 0);
    }

    public static void setTotalSessionCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putInt("session.total_session_count", count).apply();
    }

    public static int getTotalSessionCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getInt("session.total_session_count", 0);
    }

    /* ----------User的属性---------- */
    public static String getInstallationUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        String installationUuid = prefs.getString("app.installation.uuid", "");
        if (TextUtils.isEmpty(installationUuid)) {
            installationUuid = UUID.randomUUID().toString();
            prefs.edit().putString("app.installation.uuid", installationUuid).apply();
        }
        return installationUuid;
    }

    public static void setCustomerUserId(Context context, String customerUserId) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putString("Prefs_key.Customer.UserId", customerUserId).apply();
    }

    public static String getCustomerUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getString("Prefs_key.Customer.UserId", "");
    }

    public static void setAudienceProperty(Context context, JsonObject jsonObject) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putString("config.audience_property", jsonObject.toString()).apply();
    }

    /**
     * Returns an empty object when nothing is stored, or when the stored text is valid JSON but
     * not an object, such as an array. Text that is not valid JSON makes the Gson parser throw,
     * and this method does not catch it.
     */
    public static JsonObject getAudienceProperty(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        String jsonStr = prefs.getString("config.audience_property", "");
        JsonElement element = new JsonObject();
        if (!TextUtils.isEmpty(jsonStr)) {
            JsonParser parser = new JsonParser();
            element = parser.parse(jsonStr);
        }
        if (element.isJsonObject()) {
            return (JsonObject) element;
        } else {
            return new JsonObject();
        }
    }

    public static void setIsSampleUser(Context context, boolean isSampleUser) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("prefs_key_is_sample_user", isSampleUser).apply();
    }

    /**
     * Tri-state read: null when the flag was never set or the read threw, otherwise the stored
     * value. The true default passed to getBoolean is never reached, because contains is checked
     * first.
     */
    public static Boolean getIsSampleUser(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
            if (!prefs.contains("prefs_key_is_sample_user")) return null;
            return prefs.getBoolean("prefs_key_is_sample_user", true);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void setGdprConsentGranted(Context context, boolean isGdprConsentGranted) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("prefs_key_is_gdpr_consent_granted", isGdprConsentGranted).apply();
    }

    /**
     * Follows the same tri-state rule as getIsSampleUser: null means consent was never recorded,
     * which callers can handle differently from an explicit false.
     */
    public static Boolean getGdprConsentGranted(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
            if (!prefs.contains("prefs_key_is_gdpr_consent_granted")) return null;
            return prefs.getBoolean("prefs_key_is_gdpr_consent_granted", false);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void setCountryCode(Context context, String countryCode) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putString("region.countrycode", countryCode).apply();
    }

    public static String getCountryCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getString("region.countrycode", "");
    }

    public static void setIpLocale(Context context, String ipLocale) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putString("region.iplocale", ipLocale).apply();
    }

    public static String getIpLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getString("region.iplocale", "");
    }

    public static void setGoogleAdId(Context context, String googleAdId) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putString("prefs_key_google_ad_id", googleAdId).apply();
    }

    public static String getGoogleAdId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getString("prefs_key_google_ad_id", "");
    }

    /**
     * Starts from the defaults set by the AudienceInfo constructor and overrides each field whose
     * publisher.* key is stored, so a missing key keeps its default. The uaGender and installMode
     * values are stored as strings and rebuilt through their types' valueOf, from either the
     * stored string or the default's toString.
     */
    public static AudienceInfo getPublisherInfo(Context context) {
        AudienceInfo defaultAudienceInfo = new AudienceInfo();

        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        defaultAudienceInfo.isDefault = prefs.getBoolean("publisher.is_default", defaultAudienceInfo.isDefault);
        defaultAudienceInfo.isSearch = prefs.getBoolean("publisher.is_search", defaultAudienceInfo.isSearch);
        defaultAudienceInfo.campaign = prefs.getString("publisher.campaign", defaultAudienceInfo.campaign);
        defaultAudienceInfo.campaignId = prefs.getString("publisher.campaignID", defaultAudienceInfo.campaignId);
        defaultAudienceInfo.adId = prefs.getString("publisher.adId", defaultAudienceInfo.adId);
        defaultAudienceInfo.adset = prefs.getString("publisher.adset", defaultAudienceInfo.adset);
        defaultAudienceInfo.adsetId = prefs.getString("publisher.adsetId", defaultAudienceInfo.adsetId);
        defaultAudienceInfo.adsetSalePoint = prefs.getString("publisher.adsetSalePoint", defaultAudienceInfo.adsetSalePoint);

        defaultAudienceInfo.agency = prefs.getString("publisher.agency", defaultAudienceInfo.agency);
        defaultAudienceInfo.mediaSource = prefs.getString("publisher.mediaSource", defaultAudienceInfo.mediaSource);
        defaultAudienceInfo.downloadChannel = prefs.getString("publisher.downloadChannel", defaultAudienceInfo.downloadChannel);
        defaultAudienceInfo.uaAge = prefs.getString("publisher.uaAge", defaultAudienceInfo.uaAge);
        defaultAudienceInfo.uaGender = AudienceInfo.UaGender.valueOf(prefs.getString("publisher.uaGender", defaultAudienceInfo.uaGender.toString()));
        defaultAudienceInfo.installMode = AudienceInfo.InstallMode.valueOf(prefs.getString("publisher.installMode", defaultAudienceInfo.installMode.toString()));
        return defaultAudienceInfo;
    }

    /* ----------本机活跃度---------- */
    public static void recordLastRequestDay(Context context) {
        Date now = new Date();
        long today = new Date(now.getYear(), now.getMonth(), now.getDate()).getTime();
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putLong("prefs_key_last_request_timestamp", today).apply();
    }

    /**
     * True only when the stored midnight equals today's local midnight. A stamp from an earlier
     * day, or the default 0, gives false.
     */
    public static boolean isLastRequestToday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        long lastRequestTimeStamp = prefs.getLong("prefs_key_last_request_timestamp", 0);

        Date now = new Date();
        long today = new Date(now.getYear(), now.getMonth(), now.getDate()).getTime();
        return today == lastRequestTimeStamp;
    }

    /**
     * Uses the same day-stamp scheme as recordLastRequestDay, under a separate key, so request
     * tracking and active-log tracking are independent.
     */
    public static void recordLogActiveToday(Context context) {
        Date now = new Date();
        long today = new Date(now.getYear(), now.getMonth(), now.getDate()).getTime();
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putLong("prefs_key_has_log_active_today", today).apply();
    }

    public static boolean hasLogActiveToday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        long lastLogActiveToday = prefs.getLong("prefs_key_has_log_active_today", 0);

        Date now = new Date();
        long today = new Date(now.getYear(), now.getMonth(), now.getDate()).getTime();
        return today == lastLogActiveToday;
    }

    /**
     * The body runs only once per install, because the flag is written first. It then stores the
     * exact install time in milliseconds, read by getSecondsSinceInstall, and finally that time's
     * local midnight, read by isInstallDayToday. Each value is written with its own apply().
     */
    public static void recordInstallDay(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        boolean hasRecordInstallDay = prefs.getBoolean("prefs_key_has_record_install_day", false);
        if (hasRecordInstallDay) return;

        prefs.edit().putBoolean("prefs_key_has_record_install_day", true).apply();

        long currentMS = System.currentTimeMillis();
        prefs.edit().putLong("prefs_key_install_day_time", currentMS).apply();

        Date now = new Date(currentMS);
        long today = new Date(now.getYear(), now.getMonth(), now.getDate()).getTime();
        prefs.edit().putLong("prefs_key_install_day", today).apply();
    }

    /**
     * Returns false when no install day was stored. Otherwise it is true only on the same local
     * calendar day as the install.
     */
    public static boolean isInstallDayToday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        long installDay = prefs.getLong("prefs_key_install_day", 0);

        if (isNewInitialUser(context) && 0 == installDay) {
            return false;
        }

        Date now = new Date();
        long today = new Date(now.getYear(), now.getMonth(), now.getDate()).getTime();
        return today == installDay;
    }

    /* ----------用户是否为新用户---------- */
    public static void markNewInitialUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("prefs_key_is_new_initial_user", true).apply();
    }

    public static boolean isNewInitialUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getBoolean("prefs_key_is_new_initial_user", false);
    }

    /* ----------连接Auto-Pilot Config---------- */
    public static void incrementConnectedCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        int connectedCount = prefs.getInt("prefs_key_has_connected_to_server_count", 0);
        prefs.edit().putInt("prefs_key_has_connected_to_server_count", ++connectedCount).apply();
    }

    public static int getConnectedToServerCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getInt("prefs_key_has_connected_to_server_count", 0);
    }

    public static int getAutoPilotConfigVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getInt("prefs_key_auto_pilot_config_version", 0);
    }

    public static void setAutoPilotConfigVersion(Context context, int version) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putInt("prefs_key_auto_pilot_config_version", version).apply();
    }

    /* ----------Framework Get---------- */
    public static void markFrameworkGet(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("prefs_key_has_framework_get", true).apply();
    }

    public static boolean hasFrameworkGet(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getBoolean("prefs_key_has_framework_get", false);
    }

    /**
     * RtotAlertManager sets this to true after showing its test alert and checks it before showing
     * again, so the alert appears at most once per install.
     */
    public static void setRtotShown(Context context, boolean isShown) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("prefs_key_rtot_shown", isShown).apply();
    }

    public static boolean isRtotShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getBoolean("prefs_key_rtot_shown", false);
    }

    /**
     * Returns the current sequence number and stores the next one, so successive calls yield 0, 1,
     * 2 and so on, across app restarts as well.
     */
    static int nextLocalLifeTimeSequenceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        int sequenceId = prefs.getInt("prefs_key_local_life_time_topic_case_sequence_id", 0);
        prefs.edit().putInt("prefs_key_local_life_time_topic_case_sequence_id", sequenceId + 1).apply();
        return sequenceId;
    }

    public static void setLocalLifeTimeRule(Context context, JsonObject id2Rule) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putString("prefs_key_local_life_time_topic_case_to_rule", id2Rule.toString()).apply();
    }

    /**
     * Returns an empty object only when the key is absent. Stored text is parsed with Gson, and
     * getAsJsonObject throws IllegalStateException if the text is not a JSON object.
     */
    public static JsonObject getLocalLifeTimeRule(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        String jsonString = prefs.getString("prefs_key_local_life_time_topic_case_to_rule", null);
        if (jsonString == null) {
            return new JsonObject();
        }
        return new JsonParser().parse(jsonString).getAsJsonObject();
    }

    public static void setSessionDuration(Context context, int sessionDuration) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        prefs.edit().putInt("prefs_key_session_duration", sessionDuration).apply();
    }

    /**
     * Defaults to 5 when no duration has been stored.
     */
    public static int getSessionDuration(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        return prefs.getInt("prefs_key_session_duration", 5);
    }

    /**
     * Gives this install a number from 0 to 99, drawn with Math.random and stored. A stored 0 is
     * read as "not yet assigned", so a draw of 0 is replaced by a new draw on the next call. Once
     * a nonzero value is stored, it stays fixed.
     */
    public static int getApSegment(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        int apSegment = prefs.getInt("prefs_key_ap_segment", 0);
        if (0 == apSegment) {
            apSegment = (int) (Math.random() * 100.0D);
            prefs.edit().putInt("prefs_key_ap_segment", apSegment).apply();
        }

        return apSegment;
    }

    /**
     * Returns seconds, with fractions, since the install time stored by recordInstallDay; for
     * example, 90,500 ms after install gives 90.5. If recordInstallDay never ran, the stored 0
     * makes this the number of seconds since the Unix epoch.
     */
    public static double getSecondsSinceInstall(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        long installMS = prefs.getLong("prefs_key_install_day_time", 0);
        return (System.currentTimeMillis() - installMS) / 1000.0D;
    }
}
