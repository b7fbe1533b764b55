/*
 * Delivers the outcome of a report request to an optional ApiCallback. The reply is parsed with
 * ReportApi.parseReportResponse, and either the holder goes to onSuccess or a code and message go
 * to onError.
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

final class ReportCallback extends BaseCallback<String> {

    final ApiCallback callback;

    ReportCallback(ApiCallback callback) {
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
            // A null or non-JSON body throws here and ends in the catch, which reports code -2.
            JSONObject json = new JSONObject(response.body);
            DataHolder result = ReportApi.parseReportResponse(json);
            if (result.isDefaultType()) {
                if (callback != null) {
                    // onSuccess runs inside the try, so anything it throws is also turned into
                    // onError(-2).
                    callback.onSuccess(result);
                }
            } else {
                int code = result.getType();
                String message = result.getTitle();
                // Example: a reply of {"ret":7,"msg":""} that fails isDefaultType() reaches
                // onError(7, ErrorMessages.getMessage(7)).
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
