/*
 * Single-method callback that receives one string result.
 */
package com.weldeza.sports.ads;

public interface StringCallback {
    void onResult(String result);
}
