/*
 * Keeps, for one ad type, the set of active placement ids, a cache of each placement's parsed
 * config, and at most one controller per active placement. Activating a placement whose preload
 * strategy allows it creates its controller at once. start and refreshAds walk the active ids:
 * they post a show task for placements that already have a controller and create controllers for
 * newly eligible ones. Show, activity and removal work for controllers is posted to the shared
 * placement handler rather than run inline, and every method that reads or changes the maps is
 * synchronized on the manager.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.support.v4.os.TraceCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages the placements of a single ad type.
 * Creates an {@link AdPlacementController} for each active placement from its {@link PlacementConfig}
 * and passes activities on to the controllers.
 */
public final class AdPlacementManager {
  /**
   * Controllers by placement id; getOrCreateLoader adds entries only for placements active at that
   * moment, and removeLoader is the only method that drops them.
   */
  private HashMap<String, AdPlacementController> loaders;
  /**
   * Parsed configs by placement id, filled lazily by loadAd and rebuilt by refreshAds; a placement
   * whose config fails to build has no entry.
   */
  private HashMap<String, PlacementConfig> ads;
  /**
   * Active placement ids, kept free of duplicates because callers check contains before add; the
   * copy-on-write list lets preloadActivePlacements iterate over a snapshot.
   */
  private CopyOnWriteArrayList<String> activePlacements;
  private String configPrefix;
  private String sourceId;


  public AdPlacementManager(AdType adType) {
    loaders = new HashMap<>();
    ads = new HashMap<>();
    activePlacements = new CopyOnWriteArrayList<>();

    // configKey becomes the prefix for every AdConfigManager lookup, and typeName becomes the
    // source id given to every PlacementConfig this manager builds.
    configPrefix = adType.configKey;
    sourceId = adType.typeName;

  }

  /**
   * Walks the active ids. A placement with a controller gets its config, cached or freshly loaded,
   * and a ShowAdRunnable posted to the placement handler. A placement without one gets a
   * controller only when its preload strategy is enabled. Nothing is posted when loadAd returns
   * null.
   */
  private synchronized void preloadActivePlacements() {
    Iterator<String> iterator = activePlacements.iterator();
    while (iterator.hasNext()) {
      String placementId = iterator.next();
      if (loaders.containsKey(placementId)) {
        PlacementConfig cfg = loadAd(placementId);
        AdPlacementController mLoader = loaders.get(placementId);
        if (mLoader != null && cfg != null) {
          ThreadHub.SingletonHolder.getInstance().placementHandler.post(new ShowAdRunnable(mLoader, cfg));
        }
      } else if (isPreloadEnabled(placementId)) {
        PlacementConfig cfg = loadAd(placementId);
        AppState.getContext();
        getOrCreateLoader(cfg);
      }
    }
  }

  /**
   * Called once ads are initialized: active placements whose preload is enabled get a controller.
   */
  public final void start() {
    preloadActivePlacements();
  }

  /**
   * Reads preload.strategy for this placement with an empty default. Only "session" or "app", in
   * any case, enable preload, so "APP" returns true while a missing setting or "none" returns
   * false.
   */
  private boolean isPreloadEnabled(String placementId) {
    String preloadStrategy = AdConfigManager.getStringConfig("", configPrefix, placementId, "preload", "strategy");
    if ("session".equalsIgnoreCase(preloadStrategy) || "app".equalsIgnoreCase(preloadStrategy)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the cached config when there is one, otherwise builds one from the config map. A null
   * result is not cached, so a later call tries again. A null id returns null.
   */
  final synchronized PlacementConfig loadAd(String placementId) {
    if (placementId == null) return null;
    if (ads.get(placementId) != null) {
      return ads.get(placementId);
    }
    Map<String, ?> configMap = AdConfigManager.getConfigMap(configPrefix, placementId);
    PlacementConfig config = PlacementConfig.create(sourceId, placementId, configMap);
    if (config != null) {
      ads.put(placementId, config);
    }
    return config;
  }

  /**
   * Returns null for a null config or an inactive placement; otherwise the first call creates the
   * controller and later calls for the same placement id reuse it.
   */
  final synchronized AdPlacementController getOrCreateLoader(PlacementConfig config) {
    if (config == null) {
      return null;
    }
    if (!activePlacements.contains(config.placementId)) return null;
    AdPlacementController mLoader = loaders.get(config.placementId);
    if (mLoader != null) {
      return mLoader;
    } else {
      AdPlacementController loader = new AdPlacementController(config, this);
      loaders.put(config.placementId, loader);
      return loader;
    }
  }

  /**
   * Rebuilds every cached config from current settings, then runs the preload pass. Existing
   * controllers are then shown again with the fresh configs, and placements that became eligible
   * get controllers.
   */
  public final synchronized void refreshAds () {
    Iterator<Map.Entry<String, PlacementConfig>> iterator = ads.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, PlacementConfig> entry = iterator.next();
      String placementId = entry.getKey();
      Map<String, ?> map = AdConfigManager.getConfigMap(configPrefix, placementId);
      PlacementConfig config = PlacementConfig.create(sourceId, placementId, map);
      if (config != null) {
        ads.put(placementId, config);
      } else {
        // Removal must go through the iterator during iteration; put on an existing key only
        // replaces the value, which the iteration tolerates.
        iterator.remove();
      }
    }
    preloadActivePlacements();
  }

  /**
   * Each controller receives the activity through a task on the placement handler, not on the
   * calling thread.
   */
  public final synchronized void notifyActivity(Activity activity) {
    Iterator<AdPlacementController> iterator = loaders.values().iterator();
    while (iterator.hasNext()) {
      AdPlacementController mLoader = iterator.next();
      ThreadHub.SingletonHolder.getInstance().placementHandler.post(new ActivityRunnable(mLoader, activity));
    }
  }

  /**
   * Drops the entry for the controller's placement id. The placement stays active, so a later
   * preload pass creates a new controller if its strategy allows.
   */
  final synchronized void removeLoader(AdPlacementController loader) {
    loaders.remove(loader.config.placementId);
  }

  /**
   * Adds each id that is not already active; a new id without a controller also gets one when
   * preload is enabled. Ids already active, and a null or empty argument, change nothing.
   */
  public final synchronized void activatePlacements(String... placementIds){
    String  traceName ="a" +"c" +"t" +"i" +"v" +"e" +"P" +"l" +"a" +"c" +"e" +"m" +"e" +"n" +"t";

    String traceId = PerformanceTraceManager.startTrace(traceName);
    try {

      TraceCompat.beginSection("Trace#" + "3" + getClass().getSimpleName());
      try {
        if (placementIds != null && placementIds.length > 0) {
          for (String placementId:placementIds) {
            if (activePlacements.contains(placementId) == false) {
              activePlacements.add(placementId);
              if (loaders.containsKey(placementId) == false && isPreloadEnabled(placementId)) {
                PlacementConfig cfg = loadAd(placementId);
                AppState.getContext();
                getOrCreateLoader(cfg);
              }
            }
          }
        }
      } finally {
        TraceCompat.endSection();
      }

    } catch (Exception e) {

    } finally {
      // Runs on every exit path, including after an exception was caught above, so each started
      // trace is stopped.
      PerformanceTraceManager.stopTrace(traceId);
    }



  }

  /**
   * Removes each active id and, if it has a controller, posts a RemoveAdRunnable for it; the
   * controller stays in loaders until removeLoader is called. Ids that are not active are ignored.
   */
  public final synchronized void deactivatePlacements(String ... placementIds) {
    String str = "" + "d" + "e" + "a" + "c" + "t" + "i" + "v" + "e" + "P" + "l" + "a" + "c" + "e" + "m" + "e" + "n" + "t";
    String startTrace = PerformanceTraceManager.startTrace(str);
    try {
      if (placementIds != null && placementIds.length > 0) {
        for (String placementId : placementIds) {
          if (activePlacements.contains(placementId)) {
            activePlacements.remove(placementId);
            if (loaders.containsKey(placementId)) {
              AdPlacementController mLoader = loaders.get(placementId);
              ThreadHub.SingletonHolder.getInstance().placementHandler.post(new RemoveAdRunnable(mLoader));
            }
          }
        }
      }
    } finally {
      PerformanceTraceManager.stopTrace(startTrace);
    }

  }

}
