/* Stand-in for the short-video SDK's response callback, called on the main thread. */
package com.bytedance.sdk.dp.net.callback;

import com.bytedance.sdk.dp.net.http.HttpRequest;
import com.bytedance.sdk.dp.net.http.HttpResponse;

public abstract class BaseCallback<T> {
    public abstract void onFailure(HttpRequest request, int code, String message, Throwable t);

    public abstract void onResponse(HttpRequest request, HttpResponse<T> response);
}
