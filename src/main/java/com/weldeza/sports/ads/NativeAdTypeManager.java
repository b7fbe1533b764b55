/*
 * Serves native ads from a lazily made singleton built for AdType.NATIVE: it makes TestNativeAd
 * fakes from a parsed placement id, filters ad lists down to NativeAd items and looks up the
 * standby controller.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdTypeManager extends AdTypeManager {

  @Override
  public final BaseAd createFakeAd(String placementId) {
    return new TestNativeAd(FakeAdConfig.parse(placementId));
  }

  private static NativeAdTypeManager instance;

  private NativeAdTypeManager() {
    super(AdType.NATIVE);
  }

  private static Class[] nativeClasses;

  /**
   * Lazily created singleton. synchronized so only one instance is ever made.
   */
  public static synchronized NativeAdTypeManager getInstance() {
    if (instance == null) {
      instance = new NativeAdTypeManager();
    }
    return instance;
  }

  /**
   * Returns false while nativeClasses is unset. Otherwise matches fully qualified class names.
   */
  public static boolean isNativeClass(String className) {
    if (nativeClasses == null) {
      return false;
    }
    // The match is on exact fully qualified names, so a simple class name never matches.
    List<String> classes = new ArrayList<>();
    for (Class clazz : nativeClasses) {
      classes.add(clazz.getName());
    }
    return classes.contains(className);
  }

  @Override
  public final <T extends BaseAd> List<T> convertAds(List<BaseAd> ads) {
    List<NativeAd> nativeAds = new ArrayList<>();
    for (BaseAd nativeAd : ads) {
      if (nativeAd instanceof NativeAd) {
        nativeAds.add((NativeAd) nativeAd);
      }
    }
    // The unchecked cast hands the filtered list back as any BaseAd subtype; an input with no
    // NativeAd items gives an empty list.
    return (List<T>) nativeAds;
  }

  public final AdPlacementController getStandbyProvider() {
    HSApplication.getContext();

    // Controller for the standby native placement.
    return getController("AcbAdsNativeStandby");
  }
}
