/* Short-video SDK class the first commit names but does not hold: logs what happens to a grid ad. */
package com.bytedance.sdk.dp.internal.ad;

import android.view.View;

import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class GridAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final ExpressAdListener listener;

    GridAdInteractionListener(ExpressAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Logger.log("AdLog-Loader4Grid", "ad clicked: " + listener.loader.codeId);
    }

    @Override
    public void onAdShow(View view, int type) {
        Logger.log("AdLog-Loader4Grid", "ad shown: " + listener.loader.codeId);
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        Logger.log("AdLog-Loader4Grid", "ad render failed: " + code + message);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
