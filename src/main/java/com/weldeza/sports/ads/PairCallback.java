/*
 * Callback that delivers two string results in a single call.
 */
package com.weldeza.sports.ads;

public interface PairCallback {
    void onResult(String str, String str2);
}
