/*
 * Receives native express ad results for a NativeExpressAdLoader. It clears the loader's loading
 * flag on either outcome, caches each returned ad under the loader's code id, and enqueues a
 * StringEvent carrying that id.
 */
package com.bytedance.sdk.dp.internal.ad;

import com.bytedance.sdk.dp.a.bus.event.StringEvent;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class ExpressAdListener implements TTAdNative.NativeExpressAdListener {

    final NativeExpressAdLoader loader;

    ExpressAdListener(NativeExpressAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        // Clearing the flag lets the next load requested through AdCache proceed.
        loader.loading = false;
        Logger.log("AdLog-Loader4Grid", "load ad error rit: " + loader.codeId);
        Logger.log("AdLog-Loader4Grid", "load ad error: " + code + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        loader.loading = false;
        if (list != null) {
            Logger.log("AdLog-Loader4Grid", "load ad rit: " + loader.codeId);
            Logger.log("AdLog-Loader4Grid", "load ad size: " + list.size());
            // Each ad is added to AdCache before it gets a GridAdInteractionListener and render is
            // called.
            for (TTNativeExpressAd expressAd : list) {
                AdCache.getInstance().cacheAd(loader.codeId, expressAd);
                expressAd.setExpressInteractionListener(new GridAdInteractionListener(this));
                expressAd.render();
            }
        }
        // Enqueued even when list is null, with the code id as the event text.
        StringEvent.create()
                .setText(loader.codeId)
                .enqueue();
    }
}
