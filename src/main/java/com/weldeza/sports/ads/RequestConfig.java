package com.weldeza.sports.ads;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one request of the HttpRequest* engines sends: url, method, query params, headers, a body
 * stream or form parts, and where the response goes.
 */
public final class RequestConfig {
    public String url;
    public HttpConstants.HttpMethod method = HttpConstants.HttpMethod.GET;
    public Map<String, String> params;
    public List<FormPart> parts;
    public InputStream uploadStream;
    public File uploadFile;
    public OutputStream downloadStream;
    public File downloadFile;
    public int uploadBufferSize = 8192;
    public int downloadBufferSize = 8192;
    public int connectTimeout = 60000;
    public int readTimeout = 60000;
    public boolean followRedirects = true;
    public boolean useCaches = true;
    public String userAgent = "HSHttpURLConnection (" + Build.MANUFACTURER + " " + Build.MODEL
            + "; Android " + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + ")";
    public final Headers headers = new Headers();

    public RequestConfig(String url) {
        this.url = url;
    }

    public void setBody(byte[] body) {
        uploadStream = new ByteArrayInputStream(body);
    }

    /** Header name to its values; several values go out joined with ";". */
    public static final class Headers {
        public final Map<String, ArrayList<String>> fields = new HashMap<>();
    }
}
