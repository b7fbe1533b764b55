/* Stand-in for the short-video SDK's request callback: the parsed result, or an error code and message. */
package com.bytedance.sdk.dp.comment;

public interface ApiCallback<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
