/*
 * Wraps one ad load as an AdTask backed by a SingleLoadTask, built either from a vendor config or
 * from an adapter that already ran a bid. It exposes that task's loaded ads, its adapter and an
 * effective CPM, which the strategy uses to order tasks by price.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.util.List;

public final class AdLoadWrapper extends AdTask {

  AdAdapter adapter;

  VendorConfig config;

  public final void setPrice(float price) {
    config.realtimeBiddingPrice = price;
  }

  public final List<BaseAd> getLoadedAds() {
    return ((SingleLoadTask) getTask()).getLoadedAds();
  }

  public final AdAdapter getAdapter() {
    return ((SingleLoadTask) getTask()).adapter;
  }

  public final void clearAdapter() {
    ((SingleLoadTask) getTask()).adapter = null;
  }

  /**
   * The adapter field is set only by the adapter-based constructor, so a wrapper built from a
   * config always reports config.ecpm, while a bidding one built from an adapter reports that
   * adapter's bid price.
   */
  public final float getCpm() {
    if (adapter != null && config.bidding) {
      return (float) adapter.getBidPrice();
    }
    return config.ecpm;
  }

  protected AdLoadWrapper(Context context, VendorConfig vendor, String placementId, int timeout) {
    super(new SingleLoadTask(context, vendor, placementId, timeout));
    this.config = vendor;
  }

  protected AdLoadWrapper(AdAdapter adapter) {
    super(new SingleLoadTask(adapter));
    this.config = adapter.config;
    this.adapter = adapter;

  }
}
