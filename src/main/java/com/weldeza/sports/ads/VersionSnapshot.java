/*
 * Converts app and OS version details to and from a JSON object with the keys appVersion,
 * osVersion and appVersionCode. parse builds an instance from text, and toString writes the three
 * fields back, so its output parses again whenever both version strings are set.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionSnapshot {
    private static String APP_VERSION_KEY = "appVersion";
    private static String OS_VERSION_KEY = "osVersion";
    private static String APP_VERSION_CODE_KEY = "appVersionCode";
    public String appVersion;
    public int appVersionCode;
    public String osVersion;

    /**
     * Returns null for null or empty input, malformed JSON, or a missing appVersion or osVersion.
     * A missing appVersionCode is not an error and becomes -1.
     */
    public static VersionSnapshot parse(String str) {
        VersionSnapshot appVersionInfo = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                VersionSnapshot parsed = new VersionSnapshot();
                // Read first and with a default, so a missing code cannot throw the way a missing
                // version string does.
                parsed.appVersionCode = jsonObject.optInt(APP_VERSION_CODE_KEY, -1);
                parsed.appVersion = jsonObject.getString(APP_VERSION_KEY);
                parsed.osVersion = jsonObject.getString(OS_VERSION_KEY);
                // Assigned only after both getString calls succeed, so a half-filled object is
                // never returned.
                appVersionInfo = parsed;
            } catch (JSONException e) {
                // malformed input yields null
            }
        }
        return appVersionInfo;
    }

    @Override
    public final String toString() {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(APP_VERSION_CODE_KEY, this.appVersionCode);
            // A null appVersion or osVersion removes its key instead of writing null, and parse
            // then rejects this output.
            jsonObject.put(APP_VERSION_KEY, this.appVersion);
            jsonObject.put(OS_VERSION_KEY, this.osVersion);
            return jsonObject.toString();
        } catch (JSONException e) {
            // Returns the empty string if building the JSON throws.
            return str;
        }
    }
}
