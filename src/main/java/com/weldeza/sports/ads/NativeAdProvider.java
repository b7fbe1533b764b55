package com.weldeza.sports.ads;

/**
 * Fetches its controller lazily from NativeAdTypeManager and builds TestNativeAd items from
 * FakeAdConfig.
 */
public final class NativeAdProvider extends PlacementAdLoader {

  protected NativeAdProvider() {
    super(null);
  }

  @Override
  public final synchronized AdPlacementController getController() {
    if (controller == null) {
      controller = NativeAdTypeManager.getInstance().getController(placementName);
    }
    return controller;
  }

  @Override
  public final BaseAd createFakeAd() {
    return new TestNativeAd(FakeAdConfig.parse(placementName));
  }
}
