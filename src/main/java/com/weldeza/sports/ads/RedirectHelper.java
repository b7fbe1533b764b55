package com.weldeza.sports.ads;

import android.os.Handler;
import android.webkit.WebView;

/**
 * Follows an ad's click redirects in a web view of its own, posting its steps on handler.
 */
public final class RedirectHelper {
    public Handler handler;
    public WebView webView;
}
