/*
 * Wraps a SingleBidTask as an AdTask, keeping the vendor config and exposing the adapter that ran
 * the bid.
 */
package com.weldeza.sports.ads;

import android.content.Context;

public final class BidTaskWrapper extends AdTask {

  VendorConfig config;

  public final AdAdapter getAdapter() {
    return ((SingleBidTask) getTask()).adapter;
  }

  protected BidTaskWrapper(Context context, VendorConfig vendor, String placementId, int timeout) {
    super(new SingleBidTask(context, vendor, placementId, timeout));
    this.config = vendor;
  }

}
