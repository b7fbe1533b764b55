/*
 * Turns internal ad event types into Firebase-style events, each with one name, one key and one
 * value. logAdEvent picks the event name and key for each type and packs the params map into a
 * "$&"-separated value capped at 100 characters. logEvent then checks the name, key and value
 * against length and character rules. Depending on the configured analytics level, it posts a
 * bundle or an error record. Nothing is logged while AdsManager has no SDK session.
 */
package com.weldeza.sports.ads;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FirebaseEventLogger {
    private static Pattern invalidCharPattern;
    private static Pattern leadingCharPattern;
    /**
     * isNotReserved matches these exactly and case-sensitively, and any of these names fails
     * validation.
     */
    private static final String[] reservedEventNames = {"ad_activeview", "ad_click", "ad_exposure", "ad_impression", "ad_query", "adunit_exposure", "app_clear_data", "app_uninstall", "app_update", "error", "first_open", "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open", "notification_receive", "os_update", "screen_view", "session_start", "user_engagement"};

    /**
     * Builds the value in a fixed order, skipping empty params: placement, vendor code, hash
     * suffix of the ids, reason, reason description, elapsed time, ui tag and current round. For
     * placement "home", a vendor "VX" whose lowercase key maps to 2 in the local config, and
     * reason "dead", the result is "home$&2$&" plus the last ten hash characters plus "$&dead".
     */
    private static String buildParamValue(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        String placement = params.get("placement_name");
        String vendor = params.get("vendor");
        String id = Md5Util.md5(buildIdKey(params));
        String reason = params.get("reason");
        String reasonDesc = params.get("reason_description");
        String elapsed = params.get("elapsed_time");
        String uiTag = params.get("ui_tag");
        String currentRound = params.get("current_round");

        if (!TextUtils.isEmpty(placement)) {
            // A placement name longer than 30 characters keeps only its first 30; an empty
            // placement makes the value start with "$&".
            sb.append(placement.length() >= 30 ? placement.substring(0, 30) : placement);
        }

        // The local config doubles as the vendor-to-code table, keyed by lowercase vendor name.
        Map<String, ?> vendors = AdConfigManager.getLocalConfig();

        if (!TextUtils.isEmpty(vendor) && vendors != null) {
            if (vendors.containsKey(vendor.toLowerCase(Locale.ENGLISH))) {
                sb.append("$&" + vendors.get(vendor.toLowerCase(Locale.ENGLISH)));
            } else {
                logEvent("AcbAds_FirebaseTest", "vendorType", vendor.toLowerCase(Locale.ENGLISH));
                // Each unknown vendor name is logged as a test event and takes the code stored
                // under "other".
                sb.append("$&" + vendors.get("other"));
            }
        }

        if (!TextUtils.isEmpty(id)) {
            int len = id.length();
            // Only the last ten characters of the hash are kept.
            String suffix = id.substring(len - 10, len);
            sb.append("$&" + suffix);
        }

        if (!TextUtils.isEmpty(reason)) {
            sb.append("$&" + reason);
        }

        if (!TextUtils.isEmpty(reasonDesc)) {
            sb.append("$&" + reasonDesc);
        }

        if (!TextUtils.isEmpty(elapsed)) {
            sb.append("$&" + elapsed);
        }

        if (!TextUtils.isEmpty(uiTag)) {
            // A ui tag equal to the placement, ignoring case, is written as "0".
            sb.append(uiTag.equalsIgnoreCase(placement) ? "$&0" : "$&" + uiTag);
        }

        if (!TextUtils.isEmpty(currentRound)) {
            sb.append("$&" + currentRound);
        }

        String result = sb.toString();
        // Caps the value at 100 characters, the limit validateEvent enforces, so a long value is
        // cut instead of rejected.
        return result.length() > 100 ? result.substring(0, 100) : result;
    }

    /**
     * Joins the values of keys in order with "$&". A separator goes only before a key present in
     * params, and only once something has already been written, so missing keys add nothing: with
     * only strategy_type "cpm" the result is "cpm", and with placement_name "home" as well it is
     * "home$&cpm". A present key whose value is empty and comes first also suppresses the next
     * separator.
     */
    private static String joinParamValues(Map<String, String> params, List<String> keys) {
        StringBuilder sb = new StringBuilder();

        for (String key : keys) {
            if (sb.length() != 0) {
                sb.append(!params.containsKey(key) ? "" : "$&");
            }

            String value = "";
            if (params.containsKey(key)) {
                value = params.get(key);
            }

            sb.append(value);
        }

        return sb.toString();
    }

    private static void logDebugBundle(final String eventName, final Bundle bundle) {
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (AdsManager.sdkHandle != null) {
                    // The session is looked up, but no event is dispatched with it here.
                    AdsManager.AdsSession session = AdsManager.sdkHandle;
                }
            }
        });
    }

    public static void logEvent(final String eventName, final String key, final String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);

        // Without an SDK session nothing is logged at all, whether the event is valid or not.
        if (AdsManager.sdkHandle != null) {
            boolean valid = validateEvent(eventName, key, value);

            if (valid) {
                // Reads the analytics level from app.firebaseAnalyticsLevel, defaulting to "info".
                String firebaseLevel = AdConfigManager.getStringConfig("info", "app", "firebaseAnalyticsLevel");
                // The hash checks, each confirmed by equals, act as a string switch: "none"
                // selects 0, "debug" selects 1, and any other level leaves the sentinel 65535 and
                // takes the default branch.
                char c = 65535;
                int hash = firebaseLevel.hashCode();

                if (hash != 3387192) {
                    if (hash == 95458899 && firebaseLevel.equals("debug")) {
                        c = 1;
                    }
                } else if (firebaseLevel.equals("none")) {
                    c = 0;
                }

                // "none" only writes a debug log, "debug" logs and posts every event, and other
                // levels post only events whose name starts with "AcbAds_Info_", such as
                // impressions.
                switch (c) {
                    case 0:
                        GoldenEyeLogger.debugTagged("flurryModify_firebase", "eventName ====>" + eventName + "; keyName====>" + key + "; value====>" + value);
                        break;
                    case 1:
                        GoldenEyeLogger.debugTagged("flurryModify_firebase", "eventName ====>" + eventName + "; keyName====>" + key + "; value====>" + value);
                        logDebugBundle(eventName, bundle);
                        break;
                    default:
                        if (eventName.startsWith("AcbAds_Info_")) {
                            GoldenEyeLogger.debugTagged("flurryModify_firebase", "eventName ====>" + eventName + "; keyName====>" + key + "; value====>" + value);
                            logDebugBundle(eventName, bundle);
                        }
                }
            } else {
                // A rejected event is reported as one AcbAds_ErrorEvent whose error_event value is
                // the name, key and value run together and cut to 100 characters. A null value
                // makes validateEvent throw inside its try block, so it ends up here as well.
                String composite = eventName + key + value;
                if (composite.length() > 100) {
                    composite = composite.substring(0, 100);
                }

                Bundle errorBundle = new Bundle();
                errorBundle.putString("error_event", composite);
                logDebugBundle("AcbAds_ErrorEvent", errorBundle);
                GoldenEyeLogger.debugTagged("flurryModify_firebase", "this data is exceed firebase limit");
            }
        }
    }

    /**
     * Each type maps to a fixed event name and key, and unknown types log nothing. Most values
     * come from buildParamValue, but strategy_start joins only the placement name and strategy
     * type, and ad_show_success logs two impression events.
     */
    public static void logAdEvent(String eventType, Map<String, String> params) {
        switch (eventType) {
            case "ad_load":
                logEvent("AcbAds_AppLoadAd", "load", buildParamValue(params));
                break;
            case "ad_load_cancel":
                logEvent("AcbAds_AppLoadAd", "cancel", buildParamValue(params));
                break;
            case "ad_load_success":
                logEvent("AcbAds_AppLoadAdFinished", "load_success", buildParamValue(params));
                break;
            case "ad_load_failed":
                logEvent("AcbAds_AppLoadAdFinished", "failed", buildParamValue(params));
                break;
            case "ad_preload":
                logEvent("AcbAds_AppLoadAd", "preload", buildParamValue(params));
                break;
            case "ad_fetch":
                logEvent("AcbAds_AppLoadAd", "fetch", buildParamValue(params));
                break;
            case "ad_fetch_success":
                logEvent("AcbAds_AppLoadAd", "fetch_success", buildParamValue(params));
                break;
            case "ad_fetch_failed":
                logEvent("AcbAds_AppLoadAd", "fetch_failed", buildParamValue(params));
                break;
            case "ad_show_success": {
                logEvent("AcbAds_Info_Impression", "show", buildParamValue(params));
                // The second impression event carries the ad chance, vendor code and hash suffix.
                // It is built the same way as in buildParamValue but starts with the chance
                // instead of the placement, and is capped at 100 characters before logging under
                // key ad_chance.
                StringBuilder sb = new StringBuilder();
                String chance = params.get("ad_chance");
                String vendor = params.get("vendor");
                String id = Md5Util.md5(buildIdKey(params));
                Map<String, ?> vendors = AdConfigManager.getLocalConfig();
                String adChance = chance;
                sb.append(adChance);
                if (!TextUtils.isEmpty(vendor) && vendors != null) {
                    if (vendors.containsKey(vendor.toLowerCase(Locale.ENGLISH))) {
                        sb.append("$&").append(vendors.get(vendor.toLowerCase(Locale.ENGLISH)));
                    } else {
                        logEvent("AcbAds_FirebaseTest", "vendorType", vendor.toLowerCase(Locale.ENGLISH));
                        sb.append("$&").append(vendors.get("other"));
                    }
                }
                if (!TextUtils.isEmpty(id)) {
                    int length = id.length();
                    sb.append("$&").append(id.substring(length - 10, length));
                }

                String finalStr = sb.toString();
                if (finalStr.length() > 100) {
                    finalStr = finalStr.substring(0, 100);
                }
                logEvent("AcbAds_Info_Impression", "ad_chance", finalStr);
                break;
            }

            case "ad_show_failed":
                logEvent("AcbAds_AppShowAd", "show_failed", buildParamValue(params));
                break;
            case "ad_show_impression":
                logEvent("AcbAds_Info_Impression", "thirdparty", buildParamValue(params));
                break;
            case "ad_click":
                logEvent("AcbAds_AppShowAd", "click", buildParamValue(params));
                break;
            case "ad_close":
                logEvent("AcbAds_AppShowAd", "close", buildParamValue(params));
                break;
            case "ad_reward":
                logEvent("AcbAds_AppShowAd", "reward", buildParamValue(params));
                break;
            case "strategy_start":
                logEvent("AcbAds_StrategyRequest", "strategy_start", joinParamValues(params, Arrays.asList("placement_name", "strategy_type")));
                break;
            case "strategy_success":
                logEvent("AcbAds_StrategyRequest", "strategy_success", buildParamValue(params));
                break;
            case "strategy_failed":
                logEvent("AcbAds_StrategyRequest", "strategy_failed", buildParamValue(params));
                break;
            case "strategy_cancel":
                logEvent("AcbAds_StrategyRequest", "strategy_cancel", buildParamValue(params));
                break;
            case "strategy_ad_loaded":
                logEvent("AcbAds_StrategyRequest", "strategy_ad_loaded", buildParamValue(params));
                break;
            case "ad_discard":
                logEvent("AcbAds_StrategyRequest", "discard_ad", buildParamValue(params));
                break;
            case "adapter_request":
                logEvent("AcbAds_AdapterRequest", "request", buildParamValue(params));
                break;
            case "adapter_failed":
                logEvent("AcbAds_AdapterRequest", "failed", buildParamValue(params));
                break;
            case "adapter_cancel":
                logEvent("AcbAds_AdapterRequest", "cancel", buildParamValue(params));
                break;
            case "adapter_success":
                logEvent("AcbAds_AdapterRequest", "request_success", buildParamValue(params));
                break;
            case "bid":
                logEvent("AcbAds_AdapterRequest", "bid", buildParamValue(params));
                break;
            case "bid_success":
                logEvent("AcbAds_AdapterRequest", "bid_success", buildParamValue(params));
                break;
            case "bid_failed":
                logEvent("AcbAds_AdapterRequest", "bid_failed", buildParamValue(params));


            default:
                break;
        }
    }


    /**
     * Returns false only for an exact, case-sensitive match with a reserved name.
     */
    private static boolean isNotReserved(String name) {
        for (int i = 0; i < reservedEventNames.length; i++) {
            if (name.equals(reservedEventNames[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Joins the non-empty ids with "_", adding the separator only before an id1 or id2 that is
     * present: ids "a", "", "c" give "a_c", and "", "b" give "_b".
     */
    private static String buildIdKey(Map<String, String> params) {
        return (TextUtils.isEmpty(params.get("id0")) ? "" : params.get("id0")) + (TextUtils.isEmpty(params.get("id1")) ? "" : "_") + (TextUtils.isEmpty(params.get("id1")) ? "" : params.get("id1")) + (TextUtils.isEmpty(params.get("id2")) ? "" : "_") + (!TextUtils.isEmpty(params.get("id2")) ? params.get("id2") : "");
    }

    /**
     * Applies the same rules in both build types. Names and keys may have at most 40 characters
     * and values at most 100. A name may not start with FixBaseX, GoGeLyz or GAI or be a reserved
     * name. A key must start with a letter, and names and keys may hold only letters, digits and
     * underscores.
     */
    private static boolean validateEvent(String eventName, String key, String value) {
        try {
            // The patterns are compiled on first use and then reused.
            if (invalidCharPattern == null) {
                invalidCharPattern = Pattern.compile("[^0-9a-zA-Z_]");
            }
            if (leadingCharPattern == null) {
                leadingCharPattern = Pattern.compile("^[^a-zA-Z]");
            }

            Matcher eventNameMatcher = invalidCharPattern.matcher(eventName);
            Matcher keyMatcher = invalidCharPattern.matcher(key);
            Matcher keyLeadingMatcher = leadingCharPattern.matcher(key);

            if (!GoldenEyeLogger.isDebuggable()) {
                // release 模式静默 validate, 不 throw AssertionError
                if (eventName.length() > 40) {
                    return false;
                }
                if (key.length() > 40) {
                    return false;
                }
                if (value.length() > 100) {
                    return false;
                }
                if (eventName.startsWith("FixBaseX")) {
                    return false;
                }
                if (eventName.startsWith("GoGeLyz")) {
                    return false;
                }
                if (eventName.startsWith("GAI")) {
                    return false;
                }
                if (!isNotReserved(eventName)) {
                    return false;
                }
                if (keyLeadingMatcher.find()) {
                    return false;
                }
                if (eventNameMatcher.find() || keyMatcher.find()) {
                    return false;
                }
                return true;
            }

            // The catch block below catches these AssertionErrors, so debuggable builds also
            // return false, only with a warning logged that names the broken rule.
            if (eventName.length() > 40) {
                throw new AssertionError("firebase event name is > 40 character");
            }
            if (key.length() > 40) {
                throw new AssertionError("firebase key name is > 40 character");
            }
            if (value.length() > 100) {
                throw new AssertionError("firebase value is > 100 character");
            }
            if (eventName.startsWith("FixBaseX")) {
                throw new AssertionError("firebase event name is begin with FixBaseX or GoGeLyz or GAI");
            }
            if (eventName.startsWith("GoGeLyz")) {
                throw new AssertionError("firebase event name is begin with FixBaseX or GoGeLyz or GAI");
            }
            if (eventName.startsWith("GAI")) {
                throw new AssertionError("firebase event name is begin with FixBaseX or GoGeLyz or GAI");
            }
            if (!isNotReserved(eventName)) {
                throw new AssertionError("firebase event name is user google event " + eventName);
            }
            if (keyLeadingMatcher.find()) {
                throw new AssertionError("firebase key name is not english letter");
            }
            if (eventNameMatcher.find() || keyMatcher.find()) {
                throw new AssertionError("firebase event or key name is 0-9 or a-z or A-Z or _");
            }
        } catch (Throwable throwable) {
            GoldenEyeLogger.warn("PatternSyntaxException : " + throwable);
            return false;
        }

        return true;
    }
}
