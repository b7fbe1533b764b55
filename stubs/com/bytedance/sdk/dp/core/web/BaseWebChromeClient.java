/* Short-video SDK class the first commit names but does not hold: the SDK's web chrome client. */
package com.bytedance.sdk.dp.core.web;

import android.webkit.WebChromeClient;

public class BaseWebChromeClient extends WebChromeClient {
}
