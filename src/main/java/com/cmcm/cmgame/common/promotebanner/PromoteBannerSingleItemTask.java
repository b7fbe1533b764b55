package com.cmcm.cmgame.common.promotebanner;

/** With a single banner, shows it at once (there is nothing to cycle). */
public final class PromoteBannerSingleItemTask implements Runnable {
    final PromoteBannerView banner;

    public PromoteBannerSingleItemTask(PromoteBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.viewPager.setCurrentItem(0, false);
    }
}
