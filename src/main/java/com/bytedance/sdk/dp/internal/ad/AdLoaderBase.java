/*
 * Base for ad loaders. It holds the code id and a TTAdNative made from the app context, and uses
 * the loading flag to allow one request at a time per loader. Subclasses build the request in
 * onLoad, and the listener shown for grid ads clears the flag when results or an error arrive.
 */
package com.bytedance.sdk.dp.internal.ad;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

abstract class AdLoaderBase {
    protected TTAdNative adNative;
    protected String codeId;
    protected boolean loading = false;

    public AdLoaderBase(String codeId) {
        this.codeId = codeId;
        adNative = TTAdSdk.getAdManager().createAdNative(AppContextHolder.getContext());
        // The first load starts inside the constructor, so a subclass's onLoad runs before its own
        // constructor body.
        load();
    }

    protected abstract void onLoad();

    public void load() {
        if (TextUtils.isEmpty(codeId)) {
            Logger.log("AdLog-AdLoaderAbs", "ad load error: codeId=null");
            return;
        }
        if (adNative == null) {
            Logger.log("AdLog-AdLoaderAbs", "ad load error: ttAdNative=null");
            return;
        }

        if (loading) {
            Logger.log("AdLog-AdLoaderAbs", "ad is loading...: " + codeId);
            return;
        }
        // Set before onLoad and left set until the request's listener clears it in onError or on
        // load.
        loading = true;
        Logger.log("AdLog-AdLoaderAbs", "ad load start: " + codeId);
        onLoad();
    }
}
