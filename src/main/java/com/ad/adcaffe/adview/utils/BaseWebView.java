package com.ad.adcaffe.adview.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view ad creatives render in; here also used to read the device user agent.
 */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
    }
}
