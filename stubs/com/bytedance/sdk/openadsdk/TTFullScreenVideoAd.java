// Stand-in for the Pangle ad SDK (see TTAdSdk); StandInAd is the one ad each load hands out.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    int getInteractionType();

    void showFullScreenVideoAd(Activity activity);
}
