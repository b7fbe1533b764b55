/* Stand-in for the short-video SDK's request base: URL and headers, sent by a subclass. */
package com.bytedance.sdk.dp.net.http;

import com.bytedance.sdk.dp.net.callback.BaseCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class HttpRequest {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public abstract void enqueue(BaseCallback<String> callback);
}
