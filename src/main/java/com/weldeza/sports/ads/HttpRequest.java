/*
 * Holds the settings of one HTTP request as public fields with defaults: GET, 60-second connect
 * and read timeouts, 8 KB stream buffers, caching and redirects on, and a user agent built from
 * the device's Build values.
 */
package com.weldeza.sports.ads;

import android.os.Build;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HttpRequest {
    /** url */
    public String url;

    public int retryCount = 0;
    /** 超时时间（毫秒） */
    public int connectTimeout = 60000;
    public int readTimeout = 60000;
    /** InputStream流读取大小，默认大小8k */
    int inputBufferSize = 8192;
    /** OutputStream流写出大小，默认大小8k */
    int outputBufferSize = 8192;

    /** source */
    public InputStream inputStream;
    public OutputStream outputStream;
    public File cacheFile;
    public File outputFile;

    public Boolean useCaches = true;
    public Boolean followRedirects = true;

    /** UA */
    public String userAgent = "HSHttpURLConnection ("
            + Build.MANUFACTURER + " " + Build.MODEL + "; Android "
            + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT
            + ")";

    /** 封装Header */
    public HeaderStore headers = new HeaderStore();

    public HttpConstants.HttpMethod method = HttpConstants.HttpMethod.GET;

    /** 请求RequestProperty */
    public Map<String, String> requestProperties = new HashMap<>();

    public List<UploadPart> uploadParts = new ArrayList<>();

    public int bodyMode = HttpConstants.RequestMode.DEFAULT;

    /**
     * Only the url is set; every other field keeps its default until the caller changes it.
     */
    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * Maps each header name to a list, so one name can carry several values; its package-private
     * constructor lets only this package create it.
     */
    public final class HeaderStore {
        Map<String, ArrayList<String>> headerMap = new HashMap<>(0);

        HeaderStore() {}
    }
}
