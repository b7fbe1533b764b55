/*
 * Exposes host, path and port separately; DownloadConfig keeps one as hostInfo.
 */
package com.weldeza.sports.ads;

public interface UrlParts {

    String getHost();
    String getPath();
    int getPort();
}
