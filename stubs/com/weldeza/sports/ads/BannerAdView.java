// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A banner: loads once its listener is set, then holds the placeholder; shows and taps go to the listener. */
public class BannerAdView extends FrameLayout {
    /** The view that draws the ad (the banner itself here); destroy() empties it. */
    public final BannerAdView internalView = this;
    private BannerAdListener listener;

    public BannerAdView(Activity activity, String placementId) {
        super(activity);
    }

    public void setListener(final BannerAdListener listener) {
        this.listener = listener;
        adstandin.StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (adstandin.StandInAds.noFill()) {
                    listener.onAdFailed();
                    return;
                }
                addView(adstandin.StandInAds.view(getContext(), adstandin.StandInAds.TITLE, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                }), new ViewGroup.LayoutParams(-1, -1));
                listener.onAdReady(BannerAdView.this);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
