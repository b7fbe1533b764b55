/*
 * Rewarded-video ad that hands loading and showing to the shared GdtRewardVideoLoader singleton,
 * keyed by the first configured id. The loader's adapter callbacks come back here and are turned
 * into this ad's notify events.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

public final class GdtRewardVideoAd extends BaseRewardAd implements AdapterManager.AdapterListener {
    public GdtRewardVideoAd(VendorConfig config) {
        super(config);
    }

    @Override
    public final void showInternal(Activity hostActivity) {
        GdtRewardVideoLoader loader = GdtRewardVideoLoader.getInstance();
        String adId = this.config.ids[0];
        // Showing is deferred to the main thread, where a PromoteListener built from the loader,
        // the same first id and this ad does the work.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new PromoteListener(loader, adId, this));
    }

    @Override
    public final void doRelease() {
        super.doRelease();
        // Uses the same first id as showInternal, so this ad is removed under the key it was shown
        // with.
        GdtRewardVideoLoader.getInstance().removeListener(this.config.ids[0], this);
    }

    @Override
    public final Activity getLoadActivity() {
        return GdtRewardVideoLoader.getInstance().activityRef.get();
    }

    @Override
    public final void onShowStart() {
        // Loader click events (onADClick) arrive here, so this reports a click.
        this.notifyClicked();
    }

    @Override
    public final void onShowSuccess() {
        this.notifyClosed();
    }

    @Override
    public final void onReady() {
        this.notifyShown();
    }

    @Override
    public final void onFinish() {
        this.notifyRewarded();
    }
}
