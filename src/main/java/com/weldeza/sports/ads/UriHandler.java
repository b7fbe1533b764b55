/*
 * Handles a deep-link Uri for a download request within a Context and returns a boolean result.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;

public interface UriHandler {

    public boolean handle(Context context, Uri deepLinkUri, DownloadRequest request);

}
