/*
 * OkHttp callback for one request started by TTVideoNetClient. It marks the client finished,
 * parses the response body as JSON and passes the result and any error to the engine's completion
 * listener. If the client was already cancelled (state 3), the response is dropped and the
 * listener is not called.
 */
package com.bytedance.sdk.dp.core.vod.player;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.bytedance.sdk.dp.utils.Logger;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.utils.Error;

import java.io.IOException;

import org.json.JSONObject;

class TTVNetCallback implements Callback {
    final TTVideoNetClient client;
    final TTVNetClient.CompletionListener callback;

    TTVNetCallback(TTVideoNetClient client, TTVNetClient.CompletionListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        synchronized (TTVideoNetClient.class) {
            // Checked and set under the class-wide lock that the client also takes in cancel and
            // execute, so a response that arrives after cancel is dropped.
            if (client.state == 3) return;
            client.state = 2;
        }

        ResponseBody body = null;
        JSONObject result = null;
        // Stays -1 unless parsing fails (-9994) or response.isSuccessful() is false.
        int code = -1;
        String errorMessage = null;
        try {
            body = response.body();
            try {
                String str = body.string();
                result = new JSONObject(str);
            } catch (Exception e) {
                Logger.error("TTPlayerNetwork", "onResponse1: ", e);
                // A body that isn't valid JSON leaves result null and records -9994 with the
                // exception text.
                code = -9994;
                errorMessage = e.toString();
            }
            // When response.isSuccessful() is false, code() and message() replace any parse error code and message.
            if (!response.isSuccessful()) {
                code = response.code();
                errorMessage = response.message();
            }
        } catch (Throwable e) {
            if (body != null) {
                body.close();
            }
            throw e;
        }
        if (body != null) {
            body.close();
        }
        // Success means no error message was recorded. E.g. HTTP 200 with valid JSON gives
        // (result, null). HTTP 404 gives an Error built from -9994, code 404 and the response
        // message, and result may still hold a parsed JSON error body.
        if (errorMessage == null) {
            if (callback != null) {
                callback.onCompletion(result, null);
            }
        } else {
            if (callback != null) {
                callback.onCompletion(result, new Error("", -9994, code, errorMessage));
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.debug("TTPlayerNetwork", "onFailure:", e);
        synchronized (TTVideoNetClient.class) {
            // Same cancel guard as in onResponse; a transport failure reports a null result and an
            // Error built from -9994 and the exception text.
            if (client.state == 3) return;
            client.state = 2;
        }
        if (callback != null) {
            callback.onCompletion(null, new Error("", -9994, e.toString()));
        }
    }
}
