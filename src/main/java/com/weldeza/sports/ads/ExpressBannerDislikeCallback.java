/*
 * Handles a user's dislike of a template banner by emptying the banner's container; cancelling
 * does nothing.
 */
package com.weldeza.sports.ads;

import com.bytedance.sdk.openadsdk.TTAdDislike;

final class ExpressBannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final ExpressBannerAd banner;
    ExpressBannerDislikeCallback(ExpressBannerAd ad) {
        banner = ad;
    }

    @Override
    public void onSelected(int i, String s) {
        LogUtils.debug("gamesdk_ExpressBanner", "express dislike:" + s);
        // Only the views are removed; state and expressView keep their values.
        banner.container.removeAllViews();
    }

    @Override
    public void onCancel() {
    }

}
