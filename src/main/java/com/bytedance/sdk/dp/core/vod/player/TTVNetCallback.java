package com.bytedance.sdk.dp.core.vod.player;

import com.bytedance.sdk.dp.b.d.N;
import com.bytedance.sdk.dp.b.d.P;
import com.bytedance.sdk.dp.b.d.i;
import com.bytedance.sdk.dp.b.d.j;
import com.bytedance.sdk.dp.utils.Logger;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.utils.Error;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Handles completion for TTVideoNetClient. client.state is guarded by the class-wide lock.
 */
class TTVNetCallback implements j {
    final TTVideoNetClient client;
    final TTVNetClient.CompletionListener callback;

    TTVNetCallback(TTVideoNetClient client, TTVNetClient.CompletionListener callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(i call, N response) {
        synchronized (TTVideoNetClient.class) {
            // A cancelled client, state 3, ignores late results, and its listener is never called.
            if (client.state == 3) return;
            client.state = 2;
        }

        P body = null;
        JSONObject result = null;
        // Stays -1 unless parsing fails (-9994) or response.D() is false.
        int code = -1;
        String errorMessage = null;
        try {
            body = response.b();
            try {
                String str = body.C();
                result = new JSONObject(str);
            } catch (Exception e) {
                Logger.error("TTPlayerNetwork", "onResponse1: ", e);
                code = -9994;
                errorMessage = e.toString();
            }
            // When response.D() is false, A() and E() replace any parse error code and message.
            if (!response.D()) {
                code = response.A();
                errorMessage = response.E();
            }
        } catch (Throwable e) {
            // The body is closed on both the normal and the throwing paths.
            if (body != null) {
                body.close();
            }
            throw e;
        }
        if (body != null) {
            body.close();
        }
        // An error is reported only when errorMessage is non-null. After a parse failure result is
        // still null.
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
    public void a(i call, IOException e) {
        Logger.debug("TTPlayerNetwork", "onFailure:", e);
        synchronized (TTVideoNetClient.class) {
            // Same cancel check as the other path, done before the listener is called.
            if (client.state == 3) return;
            client.state = 2;
        }
        if (callback != null) {
            callback.onCompletion(null, new Error("", -9994, e.toString()));
        }
    }
}
