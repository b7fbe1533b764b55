/*
 * Single-method callback run when an overlay finishes, as LottieOverlayClickListener does on a
 * click.
 */
package com.weldeza.sports.ads;

public interface OnCompleteCallback {

	void onComplete();
}
