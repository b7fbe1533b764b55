/*
 * Click handler for a LottieOverlay: when the overlay has a callback, it can first detach the
 * overlay's container from its parent, and then it calls onComplete.
 */
package com.weldeza.sports.ads;

import android.view.View;
import android.view.ViewGroup;

public final class LottieOverlayClickListener implements View.OnClickListener {
    final LottieOverlay overlay;

    public LottieOverlayClickListener(LottieOverlay overlay){
        super();
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        if (this.overlay.callback != null) {
            if (this.overlay.removeOnClick) {
                // The flag is cleared before removing, so a later click does not try to detach a
                // container that is already gone.
                overlay.removeOnClick = false;
                final ViewGroup container = overlay.container;
                ((ViewGroup) container.getParent()).removeView(container);
            }
            this.overlay.callback.onComplete();
        }
    }
}
