package com.weldeza.sports.ads;

import android.content.Context;

import org.json.JSONObject;

public final class UserProfileProvider {
  /**
   * @return the user profile
   */
  public static UserProfile getUserProfile(Context context) {
    return AppsFlyerPublisher.loadAttribution(context);
  }

  public static final class UserProfile {
    public boolean isVerified;
    JSONObject conversionData;
    String rawConversionData;
    /**
     * The user's acquisition source
     */
    public AcquisitionSource source = AcquisitionSource.ORGANIC;
    /**
     * The user id
     */
    public String userId = "";
    String mediaSource = "";
    /**
     * The user's language
     */
    String language = "";
    String locale = "";
    /**
     * The user's gender
     */
    Gender gender = Gender.UNKNOWN;
    /**
     * The user's country
     */
    String country = "";
    /**
     * The user's city
     */
    String city = "";
    /**
     * The user's region
     */
    String region = "";
    /**
     * The user's time zone
     */
    String timeZone = "";
    /**
     * The campaign details
     */
    String campaign = "";
    /**
     * The ad group details
     */
    String adGroup = "";
    String adSet = "";
    String deviceModel = "";

    /**
     * If user is premium user or not
     */
    boolean isPremium = false;
    /**
     * If user has opted in for push
     */
    boolean isOptedIn = false;
    /**
     * if the data is first launch
     */
    boolean isFirstLaunch = true;

    String source2 = "";

    public enum AcquisitionSource {
      UNKNOWN,
      ORGANIC,
      NON_ORGANIC;

      @Override
      public final String toString() {
        // Returns the constant name, for example "NON_ORGANIC".
        return super.toString();
      }
    }

    public enum Gender {
      UNKNOWN,
      MALE,
      FEMALE;

      @Override
      public final String toString() {
        // UNKNOWN prints as an empty string, matching the empty defaults of the string fields.
        // MALE prints as "MALE".
        if (this == UNKNOWN) {
          return "";
        }
        return super.toString();
      }
    }
  }
}
