/*
 * Static helpers for app settings and ad config. Most preference values are kept in files named
 * "<name>_preferences", and channel values are read from the "channel_sp_file_name" file. Install
 * time and active days come from the package manager. A JSON config is loaded by copying a raw
 * resource into the files directory when the local copy is missing or was written for another SDK
 * version, recording that version through RemoteFileInfo, then parsing the files-dir copy and
 * falling back to the raw resource. getConfigMap fetches a config map through a content provider
 * call instead.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

public final class ConfigStore {

    /**
     * Every preference helper here builds the file name the same way, so name "adconfig" reads
     * "adconfig_preferences"; key str2, default i when absent.
     */
    public static int getPrefInt(Context context, String str, String str2, int i) {
        return context.getSharedPreferences(str + "_preferences", Context.MODE_PRIVATE).getInt(str2, i);
    }

    /**
     * Segment values sent with ad-server strategy requests.
     */
    public static String getUserGroup() {
        return getPrefString(AppState.getContext(), "adconfig", "user_group", "");
    }

    public static String getCountryCode() {
        // Taken from the default Locale, so it can be an empty string when the locale has no
        // region.
        return java.util.Locale.getDefault().getCountry();
    }

    public static String getChannel() {
        return getChannelMedia();
    }

    public static long getInstallTime() {
        try {
            Context context = AppState.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            // Zero marks the install time as unknown, and getActiveDays maps that to 0.
            return 0L;
        }
    }

    /**
     * Days since install, counting the install day as day 1.
     */
    public static int getActiveDays() {
        long installTime = getInstallTime();
        // Example: installed 36 hours ago gives 129600000 / 86400000 = 1, plus 1 = 2; installed
        // five minutes ago gives 1.
        return installTime <= 0 ? 0 : (int) ((System.currentTimeMillis() - installTime) / 86400000L) + 1;
    }

    /**
     * The only argument the config provider receives is the file name.
     */
    static Bundle buildConfigBundle(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CONFIG_FILE_NAME", str);
        return bundle;
    }

    public static String getChannelMedia() {
        try {
            // An empty string when the key is absent, but null when reading the preferences
            // throws; the other channel getters follow the same rule.
            return AppState.getContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE).getString("channel_media", "");
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, ?> getConfigMap(Context context, String str) {
        Bundle callProvider = ProviderCaller.callProvider(context, AcbAdConfigProvider.getProviderUri(context), "METHOD_GET_CONFIG_MAP", buildConfigBundle(str));
        // A null Bundle from the provider call yields an empty mutable map rather than null.
        if (callProvider == null) {
            return new HashMap<>();
        }
        // Unchecked cast; gives null if the result Bundle lacks the EXTRA_VALUE_RESULT entry.
        return (Map) callProvider.getSerializable("EXTRA_VALUE_RESULT");
    }

    public static Map<String, ?> loadConfig(Context context, String str, int i, String str2, RemoteFileInfo remoteFileInfo) {
        // The && short-circuits, so the copy runs only when stale, and the new version is saved
        // only after a successful copy, so a failed copy is retried on the next load.
        if (isRemoteFileStale(context, str, remoteFileInfo, str2) && copyRawToFile(context, str, i)) {
            remoteFileInfo.desFileSdkVersion = str2;
            remoteFileInfo.save(context, str);
        }
        // The files-dir copy is read even right after copying; the raw resource is a fallback only
        // when that read yields null, and it can be null too.
        Map<String, ?> readLocalConfig = readLocalConfig(context, str);
        if (readLocalConfig == null) {
            GoldenEyeLogger.infoTagged("GEConfig", "warning!! read file from data folder failed! read from raw folder");
            readLocalConfig = readRawConfig(context, str, i);
        }
        return readLocalConfig;
    }

    /**
     * Keeps only the splash entry and "adAdapter"; the adapter entry is added only when splash
     * config exists, possibly with a null value, and with no splash config the result is an empty
     * map.
     */
    public static Map<String, ?> filterSplashConfig(Map<String, ?> map) {
        Map<String, ?> splashConfig = JsonValues.getMap(map, AdType.SPLASH.configKey);
        Map<String, ?> adapterConfig = JsonValues.getMap(map, "adAdapter");
        Map<String, Object> filtered = new HashMap<>();
        if (splashConfig != null) {
            filtered.put(AdType.SPLASH.configKey, splashConfig);
            filtered.put("adAdapter", adapterConfig);
        }
        return filtered;
    }

    static void removePref(Context context, String str, String str2) {
        // apply() writes in the background, so a read right after this returns the new state from
        // memory but the file may not yet be written.
        context.getSharedPreferences(str + "_preferences", Context.MODE_PRIVATE).edit().remove(str2).apply();
    }

    public static void putPrefLong(Context context, String str, String str2, long j) {
        context.getSharedPreferences(str + "_preferences", Context.MODE_PRIVATE).edit().putLong(str2, j).apply();
    }

    static void putPrefString(Context context, String str, String str2, String str3) {
        context.getSharedPreferences(str + "_preferences", Context.MODE_PRIVATE).edit().putString(str2, str3).apply();
    }

    private static boolean copyRawToFile(Context context, String str, int i) {
        // Same files-dir location that isRemoteFileStale checks for existence.
        File file = new File(context.getFilesDir().getPath(), str);
        boolean writeStream = ConfigFileUtils.writeStream(context.getResources().openRawResource(i), file.getAbsolutePath());
        GoldenEyeLogger.infoTagged("GEConfig", "copy res/raw/" + str + " to SD卡 － result : " + writeStream);
        return writeStream;
    }

    // True when the local copy is missing or was written for another SDK version.
    private static boolean isRemoteFileStale(Context context, String str, RemoteFileInfo remoteFileInfo, String str2) {
        boolean exists = new File(context.getFilesDir(), str).exists();
        GoldenEyeLogger.infoTagged("GEConfig", "SD卡 " + str + " is exist ？  " + exists);
        boolean z = !str2.equals(remoteFileInfo.desFileSdkVersion);
        GoldenEyeLogger.infoTagged("GEConfig", "SdkVersion is changed ？ " + z);
        // Example: stored version "1.0" against current "1.1" is stale even though the file
        // exists; a fresh RemoteFileInfo has a null version, which never equals str2, so it is
        // stale too.
        return !exists || z;
    }

    static long getPrefLong(Context context, String str, String str2, long j) {
        return context.getSharedPreferences(str + "_preferences", Context.MODE_PRIVATE).getLong(str2, j);
    }

    public static String getChannelSubChannel() {
        try {
            return AppState.getContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE).getString("channel_sub_channel", "");
        } catch (Exception e) {
            return null;
        }
    }

    static String getPrefString(Context context, String str, String str2, String str3) {
        return context.getSharedPreferences(str + "_preferences", Context.MODE_PRIVATE).getString(str2, str3);
    }

    private static Map<String, ?> readLocalConfig(Context context, String str) {
        byte[] readFilesDirFile = ConfigFileUtils.readFilesDirFile(context, str);
        // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
        Map<String, ?> map = readFilesDirFile != null ? JsonMapUtils.parseMap(new String(readFilesDirFile)) : null;
        // The whole file is turned into a string for logging only when logging is on.
        if (GoldenEyeLogger.isLoggable()) {
            GoldenEyeLogger.infoTagged("GEConfig", "read local " + str + " - result : " + (readFilesDirFile == null ? "null" : new String(readFilesDirFile)));
        }
        return map;
    }

    private static Map<String, ?> readRawConfig(Context context, String str, int i) {
        byte[] readRawResource = ConfigFileUtils.readRawResource(context, i);
        Map<String, ?> map = readRawResource != null ? JsonMapUtils.parseMap(new String(readRawResource)) : null;
        if (GoldenEyeLogger.isLoggable()) {
            GoldenEyeLogger.infoTagged("GEConfig", "read res/raw/" + str + " - result : " + (readRawResource == null ? "null" : new String(readRawResource)));
        }
        return map;
    }

    public static String getChannelAdSetId() {
        try {
            return AppState.getContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE).getString("channel_ad_set_id", "");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannelStore() {
        try {
            return AppState.getContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE).getString("channel_store", "");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannelCampaignId() {
        try {
            // Reads the campaign id under the key exactly as spelled here; changing the spelling
            // would miss previously stored values.
            return AppState.getContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE).getString("channel_compaign_id", "");
        } catch (Exception e) {
            return null;
        }
    }
}
