/*
 * Delivers the outcome of a reply-list request to an ApiCallback. It parses the body with the same
 * ReplyRequest.parseReplies used by ReplyCallback, so both classes map codes and messages
 * identically. Network failures are forwarded with their own code and message.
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
 * 请求回调
 */
final class ReplyListCallback extends BaseCallback<String> {

    /**
     * Can be null; all three notifications guard against that.
     */
    final ApiCallback callback;

    ReplyListCallback(ApiCallback callback) {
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
            DataHolder dataHolder = ReplyRequest.parseReplies(json);
            // A non-default type means the server's ret reported a failure, which goes to onError
            // instead.
            if (dataHolder.isDefaultType()) {
                if (this.callback != null) this.callback.onSuccess(dataHolder);
            } else {
                int type = dataHolder.getType();
                String msg = dataHolder.getTitle();
                // ErrorMessages supplies the text when the reply's msg is empty.
                if (TextUtils.isEmpty(msg)) {
                    msg = ErrorMessages.getMessage(type);
                }
                if (this.callback != null) this.callback.onError(type, msg);
            }
        } catch (Throwable e) {
            // Any exception in the try, including JSON that cannot be parsed, is reported as code
            // -2.
            if (this.callback != null) this.callback.onError(-2, ErrorMessages.getMessage(-2));
        }
    }
}
