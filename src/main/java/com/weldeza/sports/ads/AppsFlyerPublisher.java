/*
 * Reads AppsFlyer conversion data saved as a JSON string in a named preference store and maps it
 * onto a UserProfile, deriving an ad-set label and a gender from the ad-set name; it also starts
 * the AppsFlyer SDK when tracking is allowed. loadAttribution and startTracking do not call each
 * other, but both use the PREF_NAME store: startTracking records the AppsFlyer UID there and
 * loadAttribution reads conversion data from it. startTracking needs HSApplication's context to be
 * an Application and the SDK classes to be present.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.UserProfileProvider.UserProfile;
import com.weldeza.sports.ads.UserProfileProvider.UserProfile.Gender;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility for tracking with AppsFlyer
 */
public final class AppsFlyerPublisher {

    /**
     * Key in the PREF_NAME store whose value loadAttribution parses as the conversion-data JSON.
     */
    private static final String PREF_KEY_CONV_DATA = "libAppFramework_AppsFlyerPublisher";
    private static final String PREF_NAME = "Appsflyer_SharedPreference";
    /**
     * Combined with the remote EnableAppsFlyer flag in isTrackingEnabled, so tracking runs only
     * when both are true.
     */
    private static boolean enabled = true;

    private static final String[] adsetBucketKeys = new String[]{
            "s_0-10", "s_10-20", "s_20-30", "s_30-uplimit-60",
            "m_1-5", "m_5-10", "m_10-60", "m_60-uplimit-1440",
            "d_1-2", "d_2-uplimit-1000"
    };

    private static final String[] sessionBucketKeys = new String[]{
            "s_downlimit-0", "s_0-5", "s_5-10", "s_10-15", "s_15-30", "s_30-60", "s_60-uplimit-2147483647"
    };

    /**
     * Always returns a non-null profile; when nothing is stored or the JSON fails to parse, every
     * field keeps its UserProfile default. Wherever both an af_-prefixed key and a plain key
     * exist, the af_ key wins unless it is empty.
     */
    protected static UserProfile loadAttribution(Context context) {
        ProviderPreferences sp = ProviderPreferences.getNamedInstance(context, PREF_NAME);
        JSONObject jsonObject = null;
        String convDatastr = sp.getStringInterProcess(PREF_KEY_CONV_DATA, null);
        if (convDatastr != null) {
            try {
                // A parse failure leaves jsonObject null, so the profile below stays at its
                // defaults.
                jsonObject = new JSONObject(convDatastr);
            } catch (JSONException ignored) {
            }
        }
        UserProfile userProfile = new UserProfile();
        if (jsonObject != null) {
            // Compared case-insensitively; a missing or unrecognised status gives UNKNOWN.
            String afStatus = jsonObject.optString("af_status", "");

            if ("non-organic".equalsIgnoreCase(afStatus)) {
                userProfile.source = UserProfile.AcquisitionSource.NON_ORGANIC;
            } else if ("organic".equalsIgnoreCase(afStatus)) {
                userProfile.source = UserProfile.AcquisitionSource.ORGANIC;
            } else {
                userProfile.source = UserProfile.AcquisitionSource.UNKNOWN;
            }

            userProfile.userId = jsonObject.optString("media_source", "");

            String afCId = jsonObject.optString("af_c_id", "");  // Campaign ID
            userProfile.mediaSource = TextUtils.isEmpty(afCId) ? jsonObject.optString("campaign_id", "") : afCId;

            userProfile.adGroup = jsonObject.optString("campaign", "");
            userProfile.country = jsonObject.optString("agency", "");
            String afAdSet = jsonObject.optString("af_adset", "");
            String adSet;
            if (TextUtils.isEmpty(afAdSet)) {
                // The chosen ad-set name feeds both the adSet and gender derivations below and is
                // also stored unchanged in language.
                afAdSet = jsonObject.optString("adset", "");
            }
            userProfile.timeZone = jsonObject.optString("adgroup", "");
            userProfile.deviceModel = jsonObject.optString("adgroup_id", "");
            userProfile.locale = jsonObject.optString("af_channel", "");
            userProfile.isPremium = jsonObject.optBoolean("is_paid", false);
            userProfile.isVerified = jsonObject.optBoolean("is_fb", false);

            if (TextUtils.isEmpty(afAdSet)) {
                adSet = "unknown";
            } else {
                // Spaces are removed and dashes added at both ends so a number or token at the
                // start or end is still delimited. Example: "25-34 F" becomes "-25-34F-", the
                // regex finds "-25-", and adSet becomes "25-".
                String wrappedAdSet = "-" + afAdSet.replaceAll(" ", "") + "-";
                Matcher matcher;
                if (wrappedAdSet.contains("[") && wrappedAdSet.contains("]")) {
                    // Takes the text between the first "[" and the first "]". Example:
                    // "US[18-24-F]" gives "18-24-F", which splits into three parts, so adSet is
                    // "18-24" and gender below is FEMALE.
                    String bracketsContent = wrappedAdSet.substring(wrappedAdSet.indexOf("[") + 1, wrappedAdSet.indexOf("]"));
                    String[] splitResults = bracketsContent.split("-");
                    // Only exactly three parts count as the bracket form; any other count falls
                    // back to the number search over the whole wrapped name.
                    if (splitResults.length == 3) {
                        adSet = splitResults[0] + "-" + splitResults[1];
                    } else {
                        matcher = Pattern.compile("(-|\\+)[0-9]{1,2}(-|\\+)").matcher(wrappedAdSet);
                        if (matcher.find()) {
                            // The match includes both delimiters, and only the leading one is
                            // removed, so "-30+" yields "30+".
                            adSet = matcher.group(0);
                            if (adSet.startsWith("-") || adSet.startsWith("+")) {
                                adSet = adSet.substring(1);
                            }
                        } else {
                            adSet = "unknown";
                        }
                    }
                } else {
                    matcher = Pattern.compile("(-|\\+)[0-9]{1,2}(-|\\+)").matcher(wrappedAdSet);
                    if (matcher.find()) {
                        adSet = matcher.group(0);
                        if (adSet.startsWith("-") || adSet.startsWith("+")) {
                            adSet = adSet.substring(1);
                        }
                    } else {
                        adSet = "unknown";
                    }
                }
            }
            userProfile.adSet = adSet;

            // Gender is decided in up to three stages, and the first stage that sets a value wins;
            // null marks "not yet decided".
            Gender gender = null;
            if (TextUtils.isEmpty(afAdSet)) {
                gender = Gender.UNKNOWN;
            } else {
                String wrappedAdSet = "-" + afAdSet.replaceAll(" ", "") + "-";
                if (wrappedAdSet.contains("[") && wrappedAdSet.contains("]")) {
                    String bracketsContent = wrappedAdSet.substring(wrappedAdSet.indexOf("[") + 1, wrappedAdSet.indexOf("]"));
                    String[] splitResults = bracketsContent.split("-");
                    if (splitResults.length == 3) {
                        // The third bracket part is matched case-insensitively; anything other
                        // than F or M leaves gender null so later stages run.
                        if ("F".equals(splitResults[2].toUpperCase())) {
                            gender = Gender.FEMALE;
                        } else if ("M".equals(splitResults[2].toUpperCase())) {
                            gender = Gender.MALE;
                        }
                    }
                }
                // Not decided by the bracket part: look for Chinese gender words
                if (gender == null) {
                    // Strips characters outside the listed class before the character search; the
                    // male character is checked before the female one.
                    String lettersOnly = wrappedAdSet.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]", "");
                    if (lettersOnly != null) {
                        if (lettersOnly.contains("男")) {
                            gender = Gender.MALE;
                        } else if (lettersOnly.contains("女")) {
                            gender = Gender.FEMALE;
                        }
                    }
                }
                // Still undecided: look for delimited gender tokens
                if (gender == null) {
                    // The token must have "-" or "+" on both sides, so "-US-male-25-" matches
                    // while "-Males-" does not; male is checked before female.
                    Matcher matcher = Pattern.compile("(-|\\+)(M|m|male|Male|MALE)(-|\\+)").matcher(wrappedAdSet);
                    if (matcher.find()) {
                        gender = Gender.MALE;
                    } else {
                        Pattern pattern = Pattern.compile("(-|\\+)(W|w|F|f|Female|female|FEMALE)(-|\\+)");
                        matcher = pattern.matcher(wrappedAdSet);
                        if (matcher.find()) {
                            gender = Gender.FEMALE;
                        } else {
                            gender = Gender.UNKNOWN;
                        }
                    }
                }
            }
            userProfile.gender = gender;

            // Read from the default preference store, not from the conversion data; an empty value
            // becomes "0".
            String campaignName = ProviderPreferences.getDefault().getString("libappframework_key_adset_salepoint", "");
            if (TextUtils.isEmpty(campaignName)) {
                campaignName = "0";
            }
            userProfile.campaign = campaignName;

            String afAdId = jsonObject.optString("af_ad_id", "");
            userProfile.region = TextUtils.isEmpty(afAdId) ? jsonObject.optString("ad_id", "") : afAdId;

            userProfile.language = afAdSet;

            String afAdsetId = jsonObject.optString("af_adset_id", "");
            userProfile.city = TextUtils.isEmpty(afAdsetId) ? jsonObject.optString("adset_id", "") : afAdsetId;

            userProfile.conversionData = jsonObject;

            // True only when af_channel is "search" or "uac_search", ignoring case; a missing
            // channel gives an empty string and so false.
            userProfile.isFirstLaunch = "search".equalsIgnoreCase(jsonObject.optString("af_channel")) || "uac_search".equalsIgnoreCase(jsonObject.optString("af_channel"));
            userProfile.isOptedIn = false;
        }

        return userProfile;
    }

    /**
     * Returns early without starting the SDK when the SDK classes are absent, tracking is
     * disabled, or the developer key is empty.
     */
    public static void startTracking() {
        if (!isTrackingEnabled()) {
            return;
        }
        // getString returns an empty string when the provider gives no result, which the empty
        // check below catches.
        String devKey = RemoteConfig.getString("libCommons", "Analytics", "FlyerKey");
        if (TextUtils.isEmpty(devKey)) {
            ConfigLogger.logWarning("AppsFlyerPublisher", "Can not start Tracking: Flyer key Empty.");
            return;
        }

        // Host and the wait for a customer user id are set before startTracking is called, so they
        // apply when the SDK starts.
        AppsFlyerLib.getInstance().setHost("", "appsflyer-cn.com");
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);

        final BasePreferences prefsHelper = BasePreferences.getNamedInstance(HSApplication.getContext(), PREF_NAME);
        // The UID is written only when it differs from the stored one, which avoids a write on
        // every start.
        if (!TextUtils.equals(prefsHelper.getStringOr("LIBAPPFRAMEWORKAPPFLYERID", ""), AppsFlyerLib.getInstance().getAppsFlyerUID(HSApplication.getContext()))) {
            prefsHelper.persistString("LIBAPPFRAMEWORKAPPFLYERID", AppsFlyerLib.getInstance().getAppsFlyerUID(HSApplication.getContext()));
        }

        // The listener only logs the attribution map or the failure message; nothing here stores
        // conversion data.
        AppsFlyerLib.getInstance().registerConversionListener(HSApplication.getContext(), new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                ConfigLogger.log("onAppOpenAttribution", map.toString());
            }

            @Override
            public void onAttributionFailure(String s) {
                ConfigLogger.log("onAttributionFailure", s);
            }
        });
        // The cast throws ClassCastException if the application context is not an Application.
        AppsFlyerLib.getInstance().startTracking((Application) HSApplication.getContext(), devKey);
        // The customer id arrives through a callback and is then handed to the SDK, which ends the
        // wait set with waitForCustomerUserId.
        HSApplication.getCustomerUserID(new HSApplication.CustomerUserIdListener() {
            @Override
            public void onCustomerUserId(String customerID) {
                AppsFlyerLib.getInstance().setCustomerIdAndTrack(customerID, HSApplication.getContext());
            }
        });
        ConfigLogger.log("AppsFlyerPublisher", "Start Tracking");

    }

    /**
     * Touching the class forces it to load, and NoClassDefFoundError means the SDK is absent, so
     * this returns false. The remote flag defaults to true when not configured.
     */
    private static boolean isTrackingEnabled() {
        try {
            AppsFlyerLib.class.getName();
        } catch (NoClassDefFoundError error) {
            return false;
        }
        return enabled && RemoteConfig.getBooleanWithDefault(true, "libCommons", "Analytics", "EnableAppsFlyer");
    }
}
