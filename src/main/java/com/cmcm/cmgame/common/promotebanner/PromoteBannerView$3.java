package com.cmcm.cmgame.common.promotebanner;

/** With a single banner, shows it at once (there is nothing to cycle). */
public final class PromoteBannerView$3 implements Runnable {
    final PromoteBannerView banner;

    public PromoteBannerView$3(PromoteBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.o.setCurrentItem(0, false);
    }
}
