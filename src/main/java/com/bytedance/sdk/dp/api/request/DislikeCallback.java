/*
 * Turns the HTTP outcome of a dislike request into one call on an ApiCallback. Transport failures
 * pass through with their code and message. A readable body is parsed by
 * DislikeApi.parseDislikeResponse, and the resulting DataHolder either goes to onSuccess or
 * becomes an error code and message.
 */
package com.bytedance.sdk.dp.api.request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.net.callback.BaseCallback;
import com.bytedance.sdk.dp.net.http.HttpRequest;
import com.bytedance.sdk.dp.net.http.HttpResponse;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.ErrorMessages;
import com.bytedance.sdk.dp.comment.model.DataHolder;

import org.json.JSONObject;

final class DislikeCallback extends BaseCallback<String> {

    /**
     * May be null; every use is guarded, so a null callback makes the request silent.
     */
    final ApiCallback callback;

    DislikeCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(HttpRequest request, int code, String message, Throwable t) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public final void onResponse(HttpRequest request, HttpResponse<String> response) {
        try {
            JSONObject json = new JSONObject(response.body);
            DataHolder result = DislikeApi.parseDislikeResponse(json);
            if (result.isDefaultType()) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else {
                int code = result.getType();
                String message = result.getTitle();
                // An empty or missing server message falls back to the ErrorMessages text for the
                // same code.
                if (TextUtils.isEmpty(message)) {
                    message = ErrorMessages.getMessage(code);
                }
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onError(-2, ErrorMessages.getMessage(-2));
            }
        }
    }
}
