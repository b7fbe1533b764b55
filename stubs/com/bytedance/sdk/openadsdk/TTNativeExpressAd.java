// Stand-in for the Pangle ad SDK (see TTAdSdk); StandInAd is the one ad each load hands out.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Declares a template ad whose view is built by render, reporting render outcome, shows, clicks
 * and dismissal through the listeners declared here.
 */
public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    void render();

    View getExpressAdView();

    int getInteractionType();

    int getImageMode();

    List<FilterWord> getFilterWords();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setDislikeDialog(TTDislikeDialogAbstract dialog);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setDownloadListener(Object listener);

    void showInteractionExpressAd(Activity activity);

    void destroy();
}
