/*
 * Splits an upper-case vendor type into a vendor prefix and a format token, then builds a
 * package-qualified class name and loads it by reflection. splitVendorType does the split.
 * classForVendorType keeps the prefix's first character, lowercases the rest, appends the ending
 * from vendorSuffixMap, caches the resulting name under the trimmed type and calls Class.forName.
 * Any failure along the way yields null.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns a vendor type string such as "ADMOBINTERSTITIAL" into its adapter class under
 * net.vallara.ads.adadapter.
 */
public final class AdapterClassResolver {

    /**
     * Maps a trimmed vendor type to its full class name. Only non-empty names are stored, so an
     * unrecognized type is split again on every call.
     */
    private static final Map<String, String> vendorClassCache = new HashMap<>();
    /**
     * Keys are the format tokens that splitVendorType can return; values are the class-name
     * endings, for example BANNER maps to BannerAdapter and SPLASH to SplashAd.
     */
    private static final Map<String, String> vendorSuffixMap = new HashMap<>();

    static {
        vendorSuffixMap.put("NATIVE", "NativeAdapter");
        vendorSuffixMap.put("BIDNATIVE", "bidNativeAdapter");
        vendorSuffixMap.put("INTERSTITIAL", "InterstitialAdapter");
        vendorSuffixMap.put("BIDINTERSTITIAL", "bidInterstitialAdapter");
        vendorSuffixMap.put("EXPRESS", "ExpressAdapter");
        vendorSuffixMap.put("NATIVEBANNER", "nativeBannerAdapter");
        vendorSuffixMap.put("BANNER", "BannerAdapter");
        vendorSuffixMap.put("BIDBANNER", "bidBannerAdapter");
        vendorSuffixMap.put("REWARDEDVIDEO", "RewardedVideoAdapter");
        vendorSuffixMap.put("BIDREWARDEDVIDEO", "bidRewardedVideoAdapter");
        vendorSuffixMap.put("BIDNATIVEBANNER", "bidNativeBannerAdapter");
        vendorSuffixMap.put("SPLASH", "SplashAd");
    }

    public static Pair<String, String> splitVendorType(String vendorType) {
        // The checks run longest match first. A type ending in BIDNATIVEBANNER also ends in
        // NATIVEBANNER and in BANNER, and one ending in BIDNATIVE also ends in NATIVE, so moving a
        // shorter check above a longer one changes the split. Example: MOPUBBIDNATIVEBANNER gives
        // (MOPUB, BIDNATIVEBANNER); each subtracted number is the length of its suffix. Matching
        // is case-sensitive, and a null input throws NullPointerException.
        if (vendorType.endsWith("SPLASH")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 6), "SPLASH");
        } else if (vendorType.endsWith("BIDNATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 15), "BIDNATIVEBANNER");
        } else if (vendorType.endsWith("NATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 12), "NATIVEBANNER");
        } else if (vendorType.endsWith("BIDNATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 9), "BIDNATIVE");
        } else if (vendorType.endsWith("BIDINTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 15), "BIDINTERSTITIAL");
        } else if (vendorType.endsWith("BIDREWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 16), "BIDREWARDEDVIDEO");
        } else if (vendorType.endsWith("BIDBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 9), "BIDBANNER");
        } else if (vendorType.endsWith("NATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 6), "NATIVE");
        } else if (vendorType.endsWith("BANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 6), "BANNER");
        } else if (vendorType.endsWith("INTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 12), "INTERSTITIAL");
        } else if (vendorType.endsWith("REWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 13), "REWARDEDVIDEO");
        } else {
            // An unknown ending gives two empty strings. A type that equals a bare token, such as
            // BANNER, gives an empty prefix, which classForVendorType also treats as unresolvable.
            return new Pair<>("", "");
        }
    }

    public static Class<?> classForVendorType(String vendorType) {
        if (GoldenEyeLogger.isDebuggable()) {
            GoldenEyeLogger.debug("AcbClassLoader classForVendorType begin  " + vendorType);
        }
        // Null or empty input returns here. A string of only spaces passes this check, trims to
        // empty, splits into two empty strings and ends at null below.
        if (TextUtils.isEmpty(vendorType)) {
            return null;
        }
        // Everything inside is caught, including a ClassNotFoundException from Class.forName or a
        // failing class initializer, so callers see only null for a type that cannot be used.
        try{

            vendorType = vendorType.trim();
            String className = vendorClassCache.get(vendorType);
            if (TextUtils.isEmpty(className)) {
                Pair<String, String> id = splitVendorType(vendorType);
                if (TextUtils.isEmpty(id.first)|| TextUtils.isEmpty(id.second)) {
                    className = "";
                } else {
                    // Keeps the first character and lowercases the rest. Example: "ADMOBPANDA"
                    // with "INTERSTITIAL" gives "AdmobpandaInterstitialAdapter", so the class is
                    // net.vallara.ads.adadapter.AdmobpandaInterstitialAdapter.AdmobpandaInterstitialAdapter.
                    String mediaName = id.first.substring(0, 1) + id.first.substring(1).toLowerCase(Locale.ENGLISH);
                    // vendorSuffixMap has an entry for every token that splitVendorType returns,
                    // so a suffix is found for every non-empty split.
                    String suffix = vendorSuffixMap.get(id.second);
                    mediaName += suffix;
                    if (TextUtils.isEmpty(mediaName)) {
                        className = "";
                    } else {
                        className = "net.vallara.ads.adadapter." + mediaName + "." + mediaName;
                        // The name is cached before Class.forName runs, so a name whose class
                        // cannot be loaded stays cached and the load is tried again on every later
                        // call.
                        vendorClassCache.put(vendorType, className);
                    }
                }
            }
            if (!TextUtils.isEmpty(className)) {
                return Class.forName(className);
            }
        }catch (Throwable e){
        }
        return null;
    }
}
