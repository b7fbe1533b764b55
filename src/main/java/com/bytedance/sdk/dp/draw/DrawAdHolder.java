/*
 * Recycler holder that shows one express ad inside a frame. The first bind polls the ad from
 * AdCache under adKey, later binds reuse it, and destroy frees it.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.adapter.BaseHolder;
import com.bytedance.sdk.dp.internal.ad.AdCache;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DrawAdHolder extends BaseHolder<DrawPlaceholder> {

    private String adKey;
    private FrameLayout adFrame;
    private TTNativeExpressAd adView;

    DrawAdHolder(String adKey) {
        this.adKey = adKey;
    }

    @Override
    public void destroy() {
        // Nulling adView after destroying it makes the next bind poll a fresh ad from the cache.
        adFrame.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void initView(DrawPlaceholder item, int position, View rootView) {
        adFrame = rootView.findViewById(R.id.ttdp_draw_item_ad_frame);
    }

    @Override
    protected void bindData(boolean first, DrawPlaceholder item, int position, View rootView) {
        // Clearing the frame first means each bind leaves at most one ad view in it.
        adFrame.removeAllViews();
        TTNativeExpressAd adView = this.adView;
        if (adView == null) {
            Object object = AdCache.getInstance().pollAd(adKey);
            // Only a TTNativeExpressAd is kept; any other polled object is dropped and the frame
            // stays empty.
            if (object instanceof TTNativeExpressAd) {
                adView = (TTNativeExpressAd) object;
                this.adView = adView;
            }
        }
        if (adView != null) {
            View expressAdView = adView.getExpressAdView();
            if (expressAdView != null) {
                adFrame.addView(expressAdView);
            }
        }
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_item_draw_video_ad;
    }

}
