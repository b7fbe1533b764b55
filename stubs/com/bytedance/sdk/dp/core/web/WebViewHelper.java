/* Short-video SDK class the first commit names but does not hold: frees a web view when its page closes. */
package com.bytedance.sdk.dp.core.web;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class WebViewHelper {
    public static void clearContext(Context context, WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        }
    }

    public static void destroy(WebView webView) {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
