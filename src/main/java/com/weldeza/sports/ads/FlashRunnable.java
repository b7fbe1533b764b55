/*
 * Plays the owner's action-button flash when run. owner.flashView must be set by then.
 */
package com.weldeza.sports.ads;

public final class FlashRunnable implements Runnable {
    final NativeAdView owner;

    public FlashRunnable(NativeAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.flashView.playAnimation();
    }
}
