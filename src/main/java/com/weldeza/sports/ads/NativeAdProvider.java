package com.weldeza.sports.ads;

/**
 * Fetches its controller lazily from NativeAdManager2 and builds TestNativeAd items from
 * FakeAdConfig.
 */
public final class NativeAdProvider extends AdLoader3 {

  protected NativeAdProvider() {
    super(null);
  }

  @Override
  public final synchronized AdPlacementController getProvider() {
    if (provider == null) {
      provider = NativeAdManager2.getInstance().getPlacementController(placementId);
    }
    return provider;
  }

  @Override
  public final BaseAd createNativeAd() {
    return new TestNativeAd(FakeAdConfig.parse(placementId));
  }
}
