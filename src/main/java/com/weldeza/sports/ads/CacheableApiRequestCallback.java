/*
 * Adapts HttpUtil's callback to one CacheableApiRequest, taking the result type and the target
 * callback from the request given at construction.
 */
package com.weldeza.sports.ads;

import com.google.gson.Gson;

/**
 * Delivers the raw body when responseType is String, and a Gson-parsed object otherwise.
 */
public final class CacheableApiRequestCallback implements HttpUtil.HttpCallback {
    @Override
    public final void onSuccess(String message) {
        Object result = message;
        try {
            // A String type passes the raw message through unparsed.
            if (request.responseType != String.class) {
                result = new Gson().
                        fromJson(message, request.responseType);
            }
            if (request.callback != null) {
                request.callback.onResult(result);
            }
        } catch (Exception e) {
            // A parse error, or an exception thrown by the callback, ends here, and onResult is
            // not called.
            e.getMessage();
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        // Failures are not passed on to request.callback.
        th.getMessage();
    }

    public CacheableApiRequestCallback(CacheableApiRequest request) {
        this.request = request;
    }
    final CacheableApiRequest request;

}
