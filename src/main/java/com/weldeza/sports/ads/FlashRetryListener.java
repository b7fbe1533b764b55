/*
 * After each flash animation ends, this schedules the owner's refreshTask again until the retry
 * limit is reached.
 */
package com.weldeza.sports.ads;

import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public final class FlashRetryListener implements FlashBubbleTextView.AnimationStateListener {
    final NativeAdView owner;
    final VendorConfig.LoadOptions options;

    public FlashRetryListener(NativeAdView owner, VendorConfig.LoadOptions options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public final void onAnimationEnd() {
        // A negative maxCount means no limit, and in that case the counter isn't incremented. With
        // a maxCount of 3, the first and second ends post a retry and the third stops. A null
        // handler means the owner was released.
        if ((options.maxCount < 0 || ++owner.retryCount < options.maxCount) && owner.handler != null) {
            owner.handler.postDelayed(owner.refreshTask, options.timeoutMillis);
        }
    }
}
