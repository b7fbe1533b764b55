/* Short-video SDK class the first commit names but does not hold: keeps the loaded draw feed ads and tells the feed, by the code id, that ads came. */
package com.bytedance.sdk.dp.internal.ad;

import com.bytedance.sdk.dp.a.bus.event.StringEvent;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class ExpressDrawAdListener implements TTAdNative.NativeExpressAdListener {
    final ExpressDrawAdLoader loader;

    ExpressDrawAdListener(ExpressDrawAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int code, String message) {
        loader.loading = false;
        Logger.log("AdLog-Loader4Draw", "load ad error: " + code + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        loader.loading = false;
        if (list != null) {
            for (TTNativeExpressAd ad : list) {
                AdCache.getInstance().cacheAd(loader.codeId, ad);
                ad.render();
            }
        }
        StringEvent.create().setText(loader.codeId).enqueue();
    }
}
