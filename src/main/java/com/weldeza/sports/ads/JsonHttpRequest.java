/*
 * Sends the body as JSON text with a JSON Content-Type header. start registers a listener with
 * AsyncHttpRequest that parses the reply into a Gson JsonObject before handing it to the public
 * listener. A reply that is not a JSON object becomes a failure with code -1.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * A request with a JSON body whose reply is read as a JSON object.
 */
public final class JsonHttpRequest extends AsyncHttpRequest {
    /**
     * Assign before start; it is read when the reply arrives, and while it is null results are
     * dropped.
     */
    public ResponseListener listener;

    public interface ResponseListener {
        void onSuccess(JsonObject json);

        void onFailure(ErrorInfo errorInfo);
    }

    public JsonHttpRequest(Context context, String url, HttpConstants.HttpMethod method, JSONObject body) {
        super(url, method);
        addHeader("Content-Type", "application/json");
        // With a null body only the header is set and no body is written.
        if (body != null) {
            setBody(body.toString());
        }
    }

    public void start() {
        setResponseListener(new AsyncHttpRequest.ResponseListener() {
            @Override
            public void onSuccess(AsyncHttpRequest request) {
                JsonObject json;
                try {
                    // Malformed text makes the parser throw, and a valid non-object such as "[1]"
                    // makes getAsJsonObject throw IllegalStateException. Both are
                    // RuntimeExceptions and end up here.
                    json = new JsonParser().parse(request.getResponseString()).getAsJsonObject();
                } catch (RuntimeException e) {
                    // This calls the enclosing anonymous listener's onFailure, which forwards the
                    // error to the public listener.
                    onFailure(new ErrorInfo(-1, "Response is not a JSON object"));
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(json);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (listener != null) {
                    listener.onFailure(errorInfo);
                }
            }
        });
        executeAsync();
    }
}
