// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

import android.view.View;

/** The placeholder native ad: its title and a solid-colour image; shows and clicks go to the listener. */
public class FeedNativeAdData implements NativeAdData {
    private final String image;
    private final NativeAdLoader.Listener listener;
    private boolean shown;

    FeedNativeAdData(String image, NativeAdLoader.Listener listener) {
        this.image = image;
        this.listener = listener;
    }

    public String getTitle() {
        return adstandin.StandInAds.TITLE;
    }

    public String getDesc() {
        return adstandin.StandInAds.DESCRIPTION;
    }

    public String getIconUrl() {
        return image;
    }

    public String getImageUrl() {
        return image;
    }

    public String getAdLogoUrl() {
        return image;
    }

    public String getAppPackage() {
        return "";
    }

    public boolean isDownloadApp() {
        return false;
    }

    public void recordImpression(View view) {
        if (!shown && listener instanceof NativeAdLoader.ExtendedListener) {
            shown = true;
            ((NativeAdLoader.ExtendedListener) listener).onADExposed(this);
        }
    }

    public void handleClick(View view) {
        if (listener instanceof NativeAdLoader.ExtendedListener) {
            ((NativeAdLoader.ExtendedListener) listener).onAdClick(this);
        }
    }
}
