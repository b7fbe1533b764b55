// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

import android.view.View;

/** One native ad's content; recordImpression and handleClick report to the loader's listener. */
public interface NativeAdData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    String getAdLogoUrl();

    String getAppPackage();

    boolean isDownloadApp();

    void recordImpression(View view);

    void handleClick(View view);
}
