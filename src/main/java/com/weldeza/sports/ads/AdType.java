/*
 * Ad format constants, each pairing a configKey with a typeName, plus a lookup that resolves
 * either string to its constant.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;
import java.util.Map;

public enum AdType {
   NATIVE("nativeAds", "NATIVE"),
   EXPRESS("expressAds", "EXPRESS"),
   INTERSTITIAL("interstitialAds", "INTERSTITIAL"),
   REWARDED_VIDEO("rewardedAds", "REWARDEDVIDEO"),
   SPLASH("splashAds", "SPLASH");

   private static final Map<String, AdType> byKey;

   public String configKey;
   public String typeName;

   AdType(String configKey, String typeName) {
      this.configKey = configKey;
      this.typeName = typeName;
   }

   /**
    * Both spellings are keys in byKey, so "rewardedAds" and "REWARDEDVIDEO" both give
    * REWARDED_VIDEO; matching is case-sensitive and an unknown or null key gives null.
    */
   public static AdType fromKey(String key) {
      return byKey.get(key);
   }

   static {
      byKey = new HashMap<String, AdType>();
      for (AdType type : values()) {
         byKey.put(type.configKey, type);
         byKey.put(type.typeName, type);
      }
   }
}
