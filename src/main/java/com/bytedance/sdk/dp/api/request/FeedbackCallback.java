/*
 * Routes the reply to an access-token registration into an ApiCallback. HTTP-level failures are
 * forwarded unchanged. A body is parsed with FeedbackRequest.parseTokenResult, and its return code
 * decides between onSuccess and onError.
 */
package com.bytedance.sdk.dp.api.request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.ErrorMessages;
import com.bytedance.sdk.dp.comment.model.DataHolder;
import com.bytedance.sdk.dp.net.callback.BaseCallback;
import com.bytedance.sdk.dp.net.http.HttpRequest;
import com.bytedance.sdk.dp.net.http.HttpResponse;

import org.json.JSONObject;

final class FeedbackCallback extends BaseCallback<String> {

    /**
     * Optional listener; a null value silently drops every result.
     */
    final ApiCallback callback;

    FeedbackCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(HttpRequest request, int code, String message, Throwable e) {
        if (this.callback != null) this.callback.onError(code, message);
    }

    @Override
    public final void onResponse(HttpRequest request, HttpResponse<String> response) {
        try {
            JSONObject json = new JSONObject(response.body);
            DataHolder dataHolder = FeedbackRequest.parseTokenResult(json);
            // The default type is the success case; the holder passed on then carries the
            // UserInfo, if the reply had a data object.
            if (dataHolder.isDefaultType()) {
                if (this.callback != null) this.callback.onSuccess(dataHolder);
            } else {
                int type = dataHolder.getType();
                String msg = dataHolder.getTitle();
                // When the server sends no msg, the text comes from ErrorMessages for that return
                // code.
                if (TextUtils.isEmpty(msg)) {
                    msg = ErrorMessages.getMessage(type);
                }
                if (this.callback != null) this.callback.onError(type, msg);
            }
        } catch (Throwable e) {
            // Malformed JSON or any other exception thrown inside the try is reduced to code -2.
            if (this.callback != null) this.callback.onError(-2, ErrorMessages.getMessage(-2));
        }
    }
}
