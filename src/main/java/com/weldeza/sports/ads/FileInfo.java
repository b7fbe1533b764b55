/*
 * Plain mutable record of a file's etag, length, MIME type, URL and MD5, returned by
 * DownloadRequest.getSegmentInfo().
 */
package com.weldeza.sports.ads;

public final class FileInfo {
    public String etag;
    public long length;
    public String mimeType;
    public String url;
    public String md5;
}
