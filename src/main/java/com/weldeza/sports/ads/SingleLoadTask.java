/*
 * Runs one ad load for a vendor: it uses a given adapter or creates one from the config, starts
 * the load and turns the adapter's result into the task's finish or fail. On finish it keeps the
 * ads for getLoadedAds. Stopping the task releases any adapter it still holds and cancels a
 * pending failure timer.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Handler;
import android.support.v4.os.TraceCompat;

import java.util.List;
import java.util.Map;

public final class SingleLoadTask extends BaseAdTask {

  private final VendorConfig config;
  /**
   * AdLoadWrapper reads this field and can clear it; once it is cleared, onStop has nothing to
   * release.
   */
  AdAdapter adapter;
  private final Context context;
  private String placementId;
  private int timeout;

  public SingleLoadTask(Context c, VendorConfig config, String placementId, int timeout) {
    this.config = config;
    this.context = c;
    this.placementId = placementId;
    this.timeout = timeout;
  }

  protected List<BaseAd> loadedAds;

  private RepeatingTimer timer;

  private static int debugDelay = -1;

  /**
   * Reuses an adapter that already ran a bid and takes its config and context. placementId and
   * timeout stay unset, because loadAd applies them only to adapters it creates itself.
   */
  public SingleLoadTask(AdAdapter adapter) {
    this.adapter = adapter;
    config = adapter.config;
    context = adapter.appContext;
  }

  protected final void loadAd() {
    // created is true only when this task builds the adapter, so waterfall and strategy IDs
    // already set on a reused adapter are not overwritten.
    boolean created = adapter == null;
    if (created) {
      adapter = AdAdapter.createAdapter(context, config);
    }

    if (adapter == null) {

      if (timer == null) {
        timer = new RepeatingTimer();
        timer.start(new Runnable() {
          @Override
          public void run() {

            Map<String, String> params = AdChanceTracker.buildPlacementParams(config);
            params.put("reason", "create_adapter_failed");
            AdChanceTracker
                .reportRepeatedEvent("adapter_failed", params, config.countPerLoad);


            ErrorResult errorResult = AdErrorFactory.createErrorByCode(11);
            GoldenEyeLogger.logAd("[SingleLoadTask:onStop]  " + config.describe() + ", failed:  " + errorResult);

            fail(AdErrorFactory.createErrorByCode(11));
          }
        });
      }
      return;
    }
    if (created) {
      adapter.setWaterfallId(placementId);
      adapter.setStrategyId(timeout);
    }
    adapter.listener = new AdAdapter.LoadListener() {
      @Override
      public void onResult(List<BaseAd> ads, ErrorResult error) {

        if (ads != null && ads.size() > 0) {
          GoldenEyeLogger
              .logAd(
                  "[SingleLoadTask:onStop]  " + config.describe()
                      + ") loaded " + ads.size() + " ads");
        } else {
          GoldenEyeLogger.logAd(
              "[SingleLoadTask:onStop]  " + config.describe() + ", failed:  " + error);

        }

        // Any non-null error fails the task even if ads came back. A null error finishes it, so an
        // empty ad list still counts as success.
        if (error != null) {
          fail(error);
        } else {
          loadedAds = ads;
          finish();
        }
      }
    };


    // The trace section is closed in finally, so begin and end stay paired even when load throws.
    TraceCompat.beginSection("Trace#2" + getClass().getSimpleName());
    try {
      adapter.load();
    } catch (Exception e) {
      return;
    } finally {
      TraceCompat.endSection();
    }

  }

  @Override
  public final void onStart() {
    GoldenEyeLogger.logAd("[SingleLoadTask:onStart]  " + config.describe());
    if (GoldenEyeLogger.isDebuggable() && debugDelay > 0) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (getState() != AdapterState.STOPPED) {
            loadAd();
          }
        }
      }, debugDelay);
    } else {
      loadAd();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();

    if (adapter != null) {
      adapter.release();
      adapter = null;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Returns null until a load finishes without an error.
   */
  public final List<BaseAd> getLoadedAds() {
    return loadedAds;
  }
}
