/*
 * Builds the JSON request body that reports app, device and, with consent, install-attribution
 * data, and offers Gson helpers to read JSON from assets or files, write it to a file,
 * pretty-print it, read string fields and deep-copy objects. buildPayload starts from
 * buildDeviceInfo, adds sample and attribution fields to that object, and attaches it under
 * "audience". String values pass through sanitizeValue so placeholder text is blanked or left out.
 * Both loaders go through parseJsonStream and return an empty object on any failure, never null.
 * Nothing is stored between calls.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.TimeZone;

public final class JsonHelper {

    /**
     * Attribution fields are written into dev, not payload, so they arrive nested under
     * "audience".
     */
    static JsonObject buildPayload(Context context) {
        JsonObject payload = new JsonObject();
        payload.addProperty("autopilot_code", PilotConfigManager.InstanceHolder.getInstance().getAutopilotId());
        payload.addProperty("sdk_version", AutopilotVersionUtils.getAutopilotVersion(context));
        JsonObject dev = buildDeviceInfo(context);
        Boolean sampler = AutopilotPrefs.getIsSampleUser(context);
        // A null sample flag means nothing is stored yet, so the key is left out rather than sent
        // as false.
        if (sampler != null) dev.addProperty("is_sample_user", sampler);
        JsonObject custom = AutopilotPrefs.getAudienceProperty(context);
        if (custom.size() > 0) {
            payload.add("custom_audience", custom);
            AutopilotLogger.logDebug("Autopilot-CustomAudience", String.valueOf(custom));
        }
        payload.addProperty("local_timestamp", System.currentTimeMillis());
        payload.addProperty("local_ServerTime_Offset", AutopilotPrefs.getServerTimeOffset(context));
        Boolean authorized = AutopilotPrefs.getGdprConsentGranted(context);
        // isAuthorized is sent whether consent is true or false; only an explicit true releases
        // the identifiers and attribution below, while null sends neither.
        if (authorized != null) payload.addProperty("isAuthorized", authorized);
        if (authorized != null && authorized) {
            payload.addProperty("device_id", AutopilotPrefs.getInstallationUuid(context));
            PilotConfigManager pcm = PilotConfigManager.InstanceHolder.getInstance();
            // A non-null assetName on the manager wins over the stored customer user id, which is
            // then read through the manager's appContext rather than the passed context.
            String cuid = pcm.assetName == null ? AutopilotPrefs.getCustomerUserId(pcm.appContext) : pcm.assetName;
            if (!TextUtils.isEmpty(cuid)) payload.addProperty("customer_user_id", cuid);
            String advId = AdvertisingIdHelper.getAdvertisingId(context);
            if (!TextUtils.isEmpty(advId)) payload.addProperty("advertising_id", advId);
            AudienceInfo info = AutopilotPrefs.getPublisherInfo(context);
            // Attribution details are sent only for NON_ORGANIC installs; other install modes add
            // nothing here.
            if (info.installMode == AudienceInfo.InstallMode.NON_ORGANIC) {
                try {
                    // "25+" gives ua_age_min 25; "18-24" gives min 18 and max 24; "unknown" in any
                    // case is skipped. With "18-x", min 18 is added before parsing "x" throws, so
                    // the error is logged and only the minimum remains.
                    if (!TextUtils.isEmpty(info.uaAge) && !info.uaAge.toLowerCase().equalsIgnoreCase("unknown")) {
                        String uaAge = info.uaAge;
                        AutopilotStaticLogger.logDebug("uaAge:" + uaAge);
                        if (uaAge.contains("+")) dev.addProperty("ua_age_min", Integer.parseInt(uaAge.trim().replace("+", "")));
                        else if (uaAge.contains("-")) { String[] bounds = uaAge.split("-"); dev.addProperty("ua_age_min", Integer.parseInt(bounds[0])); dev.addProperty("ua_age_max", Integer.parseInt(bounds[1])); }
                    }
                } catch (Exception whatever) { AutopilotStaticLogger.logDebug("uaAge parse err:" + whatever.getMessage()); }
                putSanitized(dev, "download_channel", info.downloadChannel);
                // Enum names also go through sanitizing, so a constant named UNKNOWN would be
                // dropped.
                putSanitized(dev, "ua_gender", info.uaGender.name());
                putSanitized(dev, "af_status", info.installMode.name());
                putSanitized(dev, "media_source", info.mediaSource);
                putSanitized(dev, "campaign", info.campaign);
                putSanitized(dev, "campaign_id", info.campaignId);
                putSanitized(dev, "agency", info.agency);
                putSanitized(dev, "ad_id", info.adId);
                putSanitized(dev, "adset", info.adset);
                putSanitized(dev, "adset_id", info.adsetId);
                // adgroup and adgroup_id repeat the adset values under a second pair of keys.
                putSanitized(dev, "adgroup", info.adset);
                putSanitized(dev, "adgroup_id", info.adsetId);
            }
        }
        payload.add("audience", dev);
        return payload;
    }

    /**
     * An empty name, a missing asset or unparsable content all yield an empty object; errors are
     * only logged.
     */
    public static JsonObject loadJsonAsset(Context context, String name) {
        JsonObject o = new JsonObject();
        if (TextUtils.isEmpty(name)) return o;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(name);
            o = parseJsonStream(inputStream);
        } catch (Exception ex) {
            AutopilotStaticLogger.logDebug("err:" + ex.getMessage());
        } finally {
            if (inputStream != null) try { inputStream.close(); } catch (Exception ignore) {}
        }
        return o;
    }

    /**
     * Decodes as UTF-8 and requires a top-level object: an array or primitive fails the cast,
     * which is caught, so the empty object is returned.
     */
    private static JsonObject parseJsonStream(InputStream inputStream) {
        JsonObject o = new JsonObject();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(inputStream, "utf-8"));
            o = (JsonObject) (new JsonParser()).parse(reader);
        } catch (Exception ex) {
            AutopilotStaticLogger.logDebug("ERR:" + ex.getMessage());
        } finally {
            if (reader != null) try { reader.close(); } catch (Exception ignore) {}
        }
        return o;
    }

    /**
     * A null object gives the literal text "null"; otherwise the output is indented only while
     * logging is enabled.
     */
    public static String toJsonString(JsonObject o) { return o == null ? "null" : prettyPrint(o.toString()); }
    /**
     * A missing key or a JSON null returns ""; a conversion that throws ClassCastException or
     * IllegalStateException is logged and also returns "".
     */
    public static String getString(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            if (e != null && !e.isJsonNull()) return e.getAsString();
        } catch (ClassCastException | IllegalStateException ex) {
            AutopilotStaticLogger.logError(HSApplication.getContext(), ex.toString());
        }
        return "";
    }
    public static String prettyPrint(String uglyJsonString) {
        // With logging off the string is returned as is, skipping a parse and re-serialise; text
        // that fails to parse is also returned unchanged.
        if (!Logger.isEnabled()) return uglyJsonString;
        try { uglyJsonString = (new GsonBuilder()).setPrettyPrinting().create().toJson((new JsonParser()).parse(uglyJsonString)); } catch (Exception ignore) {}
        return uglyJsonString;
    }
    /**
     * Unlike the direct sanitizeValue calls in buildDeviceInfo, this leaves the key out entirely
     * when the value is empty or a placeholder.
     */
    private static void putSanitized(JsonObject o, String name, String value) {
        String sanitized = sanitizeValue(value);
        if (!TextUtils.isEmpty(sanitized)) o.addProperty(name, sanitized);
    }
    static JsonObject buildDeviceInfo(Context context) {
        JsonObject o = new JsonObject();
        // The flag sent is the negation of isNewInitialUser.
        o.addProperty("new_initial_user", !AutopilotPrefs.isNewInitialUser(context));
        o.addProperty("bundle_id", context.getPackageName());
        o.addProperty("os_version", sanitizeValue(Build.VERSION.RELEASE));
        o.addProperty("app_version", AutopilotVersionUtils.getVersionName(context));
        o.addProperty("region", sanitizeValue(CountryCodeResolver.getInstance().getCountryCode()));
        // Raw offset in seconds, ignoring daylight saving: UTC+5:30 gives 19800000 ms / 1000 =
        // 19800.
        o.addProperty("time_zone", TimeZone.getDefault().getRawOffset() / 1000);
        o.addProperty("platform", "android");
        o.addProperty("device_type", "Phone");
        // Sanitized device fields are still added when blanked, so a placeholder brand is sent as
        // "".
        o.addProperty("device_brand", sanitizeValue(Build.BRAND));
        o.addProperty("device_model", sanitizeValue(Build.MODEL));
        o.addProperty("__language", DeviceUtils.getLanguageTag());
        return o;
    }
    // Empty and placeholder values ("null", "others", "unknown", "none") become an empty string.
    private static String sanitizeValue(String value) {
        if (TextUtils.isEmpty(value)) return "";
        // Commas on both sides make this a whole-word match: "None" becomes ",none," and is found,
        // while "no" becomes ",no," and is kept.
        if (",null,others,unknown,none,".contains("," + value.toLowerCase() + ",")) return "";
        return value;
    }
    // Deep copy; primitives and nulls are shared since they are immutable.
    public static JsonObject copyObject(JsonObject src) {
        JsonObject copy = new JsonObject();
        // Entries are copied in the source's iteration order, so key order is preserved.
        for(Map.Entry<String, JsonElement> entry: src.entrySet()) copy.add(entry.getKey(), copyElement(entry.getValue()));
        return copy;
    }
    private static JsonArray copyArray(JsonArray src) {
        JsonArray copy = new JsonArray();
        for(JsonElement el: src) copy.add(copyElement(el));
        return copy;
    }
    /**
     * The four Gson element kinds are handled above; any other subclass raises an exception.
     */
    private static JsonElement copyElement(JsonElement src) {
        if (src.isJsonPrimitive() || src.isJsonNull()) {
            return src;
        } else if (src.isJsonObject()) {
            return copyObject(src.getAsJsonObject());
        } else if (src.isJsonArray()) {
            return copyArray(src.getAsJsonArray());
        } else {
            throw new UnsupportedOperationException("Unsupported element: " + src);
        }
    }
    /**
     * Reads a filesystem path with the same fallback as the asset loader: empty object on empty
     * name or any error.
     */
    public static JsonObject loadJsonFile(String name) {
        JsonObject o = new JsonObject();
        if (TextUtils.isEmpty(name)) return o;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(name);
            o = parseJsonStream(inputStream);
        } catch (Exception ex) {
            AutopilotStaticLogger.logDebug("err:" + ex.getMessage());
        } finally {
            if (inputStream != null) try { inputStream.close(); } catch (Exception ignore) {}
        }
        return o;
    }
    /**
     * Writes compact JSON through an OutputStreamWriter with no charset given, so the platform
     * default encoding is used; failures are logged, not thrown.
     */
    public static void saveJsonFile(JsonObject jsonObject, String saveFileName) {
        OutputStream fileOutputStream = null;
        JsonWriter jsonWriter = null;
        try {
            fileOutputStream = new FileOutputStream(saveFileName);
            jsonWriter = new JsonWriter(new OutputStreamWriter(fileOutputStream));
            (new Gson()).toJson(jsonObject, jsonWriter);
            // The writer is flushed first so its buffered characters reach the stream before the
            // stream is flushed.
            jsonWriter.flush();
            fileOutputStream.flush();
            AutopilotStaticLogger.logDebug("saved ---------->" + saveFileName);
        } catch (Exception ex) {
            AutopilotStaticLogger.logDebug("err:" + ex.getMessage());
        } finally {
            if (fileOutputStream != null) try { fileOutputStream.close(); } catch (IOException ignore) {}
            if (jsonWriter != null) try { jsonWriter.close(); } catch (IOException ignore) {}
        }
    }
}
