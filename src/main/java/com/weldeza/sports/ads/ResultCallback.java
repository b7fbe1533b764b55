/*
 * Single-method callback that receives one String result.
 */
package com.weldeza.sports.ads;

public interface ResultCallback {

	void onResult(String payloadJson);
}
