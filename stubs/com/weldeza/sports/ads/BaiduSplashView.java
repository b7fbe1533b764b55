// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

import android.app.Activity;
import android.view.ViewGroup;

/** A splash ad: loads as it is made, shows the placeholder in the container a few seconds, then is dismissed. */
public class BaiduSplashView {
    private boolean dismissed;

    public BaiduSplashView(Activity activity, final ViewGroup container, final BaiduSplashListener listener, String placementId) {
        adstandin.StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (adstandin.StandInAds.noFill()) {
                    listener.onAdFailed("no fill");
                    return;
                }
                container.addView(adstandin.StandInAds.view(container.getContext(), adstandin.StandInAds.TITLE, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdMatched();
                        adstandin.StandInAds.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!dismissed) {
                                    dismissed = true;
                                    listener.onAdDismissed();
                                }
                            }
                        }, adstandin.StandInAds.VIDEO_MILLIS);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }), new ViewGroup.LayoutParams(-1, -1));
            }
        });
    }
}
