/*
 * Callback that receives a result's config ID and its network statistics.
 */
package com.weldeza.sports.ads;

public interface AdResultCallback {

  void onResult(String configID, NetworkStatistics stats);
}
