/* Stand-in for the short-video SDK's response: the status code and the body. */
package com.bytedance.sdk.dp.net.http;

public final class HttpResponse<T> {
    public final int code;
    public final T body;

    public HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }
}
