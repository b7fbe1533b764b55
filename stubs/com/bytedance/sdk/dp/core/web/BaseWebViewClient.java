/* Short-video SDK class the first commit names but does not hold: the SDK's web view client, which keeps links inside the view. */
package com.bytedance.sdk.dp.core.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
