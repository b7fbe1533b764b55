// Stand-in for the X5 web engine's WebResourceRequest (Tencent TBS, not served): the called member only.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
    android.net.Uri getUrl();
}
