/*
 * Runs one bid request for a vendor: it creates the vendor's adapter, asks it to bid and turns the
 * result into the task's finish or fail. The received price is written into the shared
 * VendorConfig as its realtime bidding price, or -1 on failure, so every holder of that config
 * sees it. After a completed bid the adapter is kept rather than released, so a later load task
 * can reuse it.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public final class SingleBidTask extends BaseAdTask {

  private final VendorConfig config;
  AdAdapter adapter;
  private final Context context;

  private String placementId;
  private int timeout;

  public SingleBidTask(Context c, VendorConfig config, String placementId, int timeout) {
    this.config = config;
    this.context = c;
    this.placementId = placementId;
    this.timeout = timeout;
  }

  private boolean bidDone;
  private double bidPrice;

  private RepeatingTimer timer;

  /**
   * Delay used only in debug builds before bidding starts; at -1, bidding starts right away.
   */
  private static int debugDelay = -1;

  @Override
  public final void onStart() {
    GoldenEyeLogger.logAd("[SingleBidTask:onStart]  " + config.describe());
    if (GoldenEyeLogger.isDebuggable() && debugDelay > 0) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // Skips the bid if the task was stopped during the delay.
          if (getState() != AdapterState.STOPPED) {
            startBidding();
          }
        }
      }, debugDelay);
    } else {
      startBidding();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    // An adapter whose bid has completed is kept alive, because getAdapter hands it on to build a
    // load task; only the adapter of an unfinished bid is released.
    if (!bidDone && adapter != null) {
      adapter.release();
    }

    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  protected final void startBidding() {
    adapter = AdAdapter.createAdapter(context, config);
    if (adapter == null) {

      // A failure to create the adapter is reported from a timer run rather than inline. It is
      // reported once per task, since the timer is created only when none exists yet.
      if (timer == null) {
        timer = new RepeatingTimer();
        timer.start(new Runnable() {
          @Override
          public void run() {

            config.realtimeBiddingPrice = -1;

            Map<String, String> params = AdChanceTracker.buildPlacementParams(config);
            params.put("reason", "create_adapter_failed");
            AdChanceTracker
                .reportRepeatedEvent("adapter_failed", params, config.countPerLoad);


            ErrorResult errorResult = AdErrorFactory.createErrorByCode(11);
            GoldenEyeLogger.logAd("[SingleBidTask:onStop]  " + config.describe() + ", failed:  " + errorResult);

            fail(errorResult);
          }
        });
      }
      return;
    }
    adapter.setWaterfallId(placementId);
    adapter.setStrategyId(timeout);
    adapter.bidListener = new AdResultListener() {
      @Override
      public void onPriceReceived(double price) {
        bidDone = true;
        bidPrice = price;
        config.realtimeBiddingPrice = (float) bidPrice;
        GoldenEyeLogger.logAd(
            "[SingleBidTask:onStop]  " + config.describe() + ", bidPrice = " + bidPrice);

        finish();
      }

      @Override
      public void onFailed(ErrorResult result) {
        bidDone = true;
        config.realtimeBiddingPrice = -1;
        GoldenEyeLogger.logAd(
            "[SingleBidTask:onStop]  " + config.describe() + ", failed:  " + result);

        fail(result);
      }
    };
    adapter.bid();
  }
}
