/*
 * Handles the HTTP result of a reply request for an ApiCallback. The response body is parsed with
 * ReplyRequest.parseReplies, and the return code in the resulting holder picks success or error.
 * Transport failures are forwarded with their own code and message.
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
final class ReplyCallback extends BaseCallback<String> {

    /**
     * Nullable; each notification is skipped when it is absent.
     */
    final ApiCallback callback;

    ReplyCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(HttpRequest request, int code, String message, Throwable t) {
        if (this.callback != null) this.callback.onError(code, message);
    }

    @Override
    public final void onResponse(HttpRequest request, HttpResponse<String> response) {
        try {
            JSONObject json = new JSONObject(response.body);
            DataHolder dataHolder = ReplyRequest.parseReplies(json);
            // Success only when the holder reports the default type, which is the ret value parsed
            // from the body.
            if (dataHolder.isDefaultType()) {
                if (this.callback != null) this.callback.onSuccess(dataHolder);
            } else {
                int type = dataHolder.getType();
                String msg = dataHolder.getTitle();
                // A blank server message is replaced by the ErrorMessages text for the code.
                if (TextUtils.isEmpty(msg)) {
                    msg = ErrorMessages.getMessage(type);
                }
                if (this.callback != null) this.callback.onError(type, msg);
            }
        } catch (Throwable t) {
            // Parsing errors, or any other exception raised in the try block, become error code
            // -2.
            if (this.callback != null) this.callback.onError(-2, ErrorMessages.getMessage(-2));
        }
    }
}
