/*
 * SwitchAnimation with no animation. It removes the old view from the container at once, if there
 * is one, and runs the end callback before returning. newView is left as it is.
 */
package com.weldeza.sports.ads;

import android.view.View;

/**
 * Instant transition for express ad
 */

final class InstantTransition implements SwitchAnimation {
    @Override
    public final void apply(ExpressAdView container, View oldView, View newView, Runnable animationEndRunnable) {
        if (oldView != null) {
            container.removeView(oldView);
        }
        animationEndRunnable.run();
    }
}
