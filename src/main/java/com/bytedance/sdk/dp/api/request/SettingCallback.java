/*
 * Handles the settings request outcome. Failures are logged and passed on, and a JSON reply is
 * logged and parsed with SettingApi.parseSettingResponse. The result then goes to onSuccess or is
 * converted to an error code and message for onError.
 */
package com.bytedance.sdk.dp.api.request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.net.callback.BaseCallback;
import com.bytedance.sdk.dp.net.http.HttpRequest;
import com.bytedance.sdk.dp.net.http.HttpResponse;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.ErrorMessages;
import com.bytedance.sdk.dp.comment.model.JsonDataHolder;
import com.bytedance.sdk.dp.utils.Logger;

import org.json.JSONObject;

final class SettingCallback extends BaseCallback<String> {

    final ApiCallback callback;

    SettingCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(HttpRequest request, int code, String message, Throwable t) {
        Logger.d("SettingApi", "setting config error code = " + code + ", " + message);
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public final void onResponse(HttpRequest request, HttpResponse<String> response) {
        // The success holder is kept out of the try and delivered after it, so an exception thrown
        // from onSuccess is not caught and turned into error -2.
        JsonDataHolder successHolder = null;
        try {
            JSONObject json = new JSONObject(response.body);
            // The body is logged only after it has parsed as JSON.
            Logger.d("SettingApi", "setting config = " + response.body);
            JsonDataHolder jsonDataHolder = SettingApi.parseSettingResponse(json);
            if (jsonDataHolder.isDefaultType()) {
                successHolder = jsonDataHolder;
            } else {
                int code = jsonDataHolder.getType();
                String message = jsonDataHolder.getTitle();
                // A server message that is empty falls back to the ErrorMessages text for the
                // returned code.
                if (TextUtils.isEmpty(message)) {
                    message = ErrorMessages.getMessage(code);
                }
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        } catch (Throwable e) {
            // A body that is not JSON reports -2.
            if (callback != null) {
                callback.onError(-2, ErrorMessages.getMessage(-2));
            }
        }
        if (successHolder != null && callback != null) {
            callback.onSuccess(successHolder);
        }
    }
}
