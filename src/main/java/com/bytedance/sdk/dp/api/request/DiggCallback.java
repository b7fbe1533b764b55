/*
 * Turns the HTTP outcome of a like or unlike request into calls on an ApiCallback. Transport
 * failures pass straight through with their code and message. A received body is parsed as JSON by
 * DiggRequest.parseActionResult and sent to onSuccess or onError, depending on the parsed return
 * code.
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

/**
 * 请求回调，主要处理点赞操作响应
 */
final class DiggCallback extends BaseCallback<String> {

    /**
     * May be null, so every notification below checks it first.
     */
    final ApiCallback callback;

    DiggCallback(ApiCallback callback) {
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
            DataHolder dataHolder = DiggRequest.parseActionResult(json);
            // The holder's type is the server's ret field, so any non-default ret becomes an error
            // whose code is that ret.
            if (dataHolder.isDefaultType()) {
                if (this.callback != null) this.callback.onSuccess(dataHolder);
            } else {
                int type = dataHolder.getType();
                String msg = dataHolder.getTitle();
                // An empty or missing msg falls back to the ErrorMessages text for the same code.
                if (TextUtils.isEmpty(msg)) {
                    msg = ErrorMessages.getMessage(type);
                }
                if (this.callback != null) this.callback.onError(type, msg);
            }
        } catch (Throwable e) {
            // Any exception inside the try, such as a body that is not valid JSON, is reported
            // with the fixed code -2.
            if (this.callback != null) this.callback.onError(-2, ErrorMessages.getMessage(-2));
        }
    }
}
