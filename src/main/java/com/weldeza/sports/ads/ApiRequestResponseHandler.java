package com.weldeza.sports.ads;

import com.google.gson.Gson;

/** Parses a successful answer of an ApiRequest into its type and hands it to the request's callback. */
public final class ApiRequestResponseHandler implements HttpUtil.HttpCallback {
    final ApiRequest request;

    public ApiRequestResponseHandler(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String message) {
        Object result = new Gson().fromJson(message, request.type);
        if (result != null && request.callback != null) {
            request.callback.onResult(result);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtils.info("gamesdk_ApiRequest", "request failed: " + request.url + " " + error.getMessage());
    }
}
