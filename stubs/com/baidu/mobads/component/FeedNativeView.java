// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.baidu.mobads.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldeza.sports.ads.FeedNativeAdData;

/** Draws a native ad: its title on a solid colour; the ad's impression is recorded once the view is shown. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(final FeedNativeAdData data) {
        removeAllViews();
        addView(adstandin.StandInAds.view(getContext(), data.getTitle(), new Runnable() {
            @Override
            public void run() {
                data.recordImpression(FeedNativeView.this);
            }
        }, null), new ViewGroup.LayoutParams(-1, -2));
    }
}
