/*
 * Reads and writes privacy flags in the optimizer_privacy preferences. needShowPrivacy marks a
 * first launch as a fresh user, then returns true when the user is not marked fresh or has granted
 * consent. A fresh user who has not agreed gets false, and an install never marked fresh gets
 * true.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class PrivacyPrefs {
  public static boolean needShowPrivacy() {
    if (AppVersionInfo.isFirstLaunch()) {
      BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_privacy").putBooleanNow("PREF_KEY_FRESH_USER", true);
    }
    return !BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_privacy").getBooleanOr("PREF_KEY_FRESH_USER", false) || BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_privacy").getBooleanOr("PREF_KEY_PRIVACY_GRANTED", false);
  }

  public static void setPrivacyGranted() {
    BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_privacy").putBooleanNow("PREF_KEY_PRIVACY_GRANTED", true);
  }
}
