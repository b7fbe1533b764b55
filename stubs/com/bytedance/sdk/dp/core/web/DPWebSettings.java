/* Short-video SDK class the first commit names but does not hold: sets a web view up (JavaScript on, cache and zoom as asked). */
package com.bytedance.sdk.dp.core.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class DPWebSettings {
    private boolean cacheEnabled = true;
    private boolean zoomEnabled = true;

    public static DPWebSettings with(Context context) {
        return new DPWebSettings();
    }

    public DPWebSettings setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        return this;
    }

    public DPWebSettings setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        return this;
    }

    public void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(zoomEnabled);
        settings.setBuiltInZoomControls(zoomEnabled);
    }
}
