/*
 * loadLaunchInfo does all the work. It reads the previous launch from preferences and builds the
 * current launch with the next launchId and the current versions. It keeps the stored first
 * launch, or stores the current launch as the first, and saves both. The getters return the live
 * static objects, not copies.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts the app's launches. Each process start that loads the launch info makes a new current
 * launch (launchId one above the last); the first launch is kept for good, the previous one as last.
 * Each is a JSON object with launchId, appVersionCode, appVersion and osVersion.
 */
public final class LaunchInfoManager {
    private static final String PREFS = "framework_launch_info";
    private static Context context;
    private static String configFileName;
    /**
     * All three launch objects are empty until loadLaunchInfo runs.
     */
    private static JSONObject firstLaunchInfo = new JSONObject();
    private static JSONObject lastLaunchInfo = new JSONObject();
    private static JSONObject currentLaunchInfo = new JSONObject();

    public static void setup(Context appContext, String configFile) {
        context = appContext;
        configFileName = configFile;
    }

    public static void setup(Context appContext) {
        context = appContext;
    }

    /**
     * Synchronized so two calls cannot interleave their read and write. Each call counts a new
     * launch, so calling it twice in one process adds two.
     */
    public static synchronized void loadLaunchInfo(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // On the first run nothing is stored under "last", so lastLaunchInfo is {} and the new
            // launchId is 0 + 1 = 1.
            lastLaunchInfo = new JSONObject(prefs.getString("last", "{}"));
            JSONObject current = new JSONObject();
            // Example: a stored last launchId of 7 gives 8.
            current.put("launchId", lastLaunchInfo.optInt("launchId", 0) + 1);
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            current.put("appVersionCode", packageInfo.versionCode);
            current.put("appVersion", packageInfo.versionName == null ? "" : packageInfo.versionName);
            current.put("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
            currentLaunchInfo = current;
            // The current launch becomes the first launch only when no first launch is stored; on
            // the very first run both keys are saved with the same text.
            firstLaunchInfo = new JSONObject(prefs.getString("first", current.toString()));
            // The current launch is saved as "last", so the next process start reads it as the
            // previous launch. apply writes in the background.
            prefs.edit().putString("first", firstLaunchInfo.toString()).putString("last", current.toString()).apply();
        } catch (JSONException | android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getCurrentLaunchInfoJson() {
        return currentLaunchInfo;
    }

    public static JSONObject getFirstLaunchInfoJson() {
        return firstLaunchInfo;
    }

    public static JSONObject getLastLaunchInfoJson() {
        return lastLaunchInfo;
    }
}
