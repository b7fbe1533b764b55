package com.bytedance.sdk.dp.core.vod.player;

import com.bytedance.sdk.dp.b.d.F;
import com.bytedance.sdk.dp.b.d.H;
import com.bytedance.sdk.dp.b.d.K;
import com.bytedance.sdk.dp.b.d.M;
import com.bytedance.sdk.dp.b.d.i;
import com.bytedance.sdk.dp.net.Http;
import com.ss.ttvideoengine.net.TTVNetClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * TTVNetClient over the shared client. One task at a time per instance.
 */
public class TTVideoNetClient extends TTVNetClient {
    private static final F JSON_MEDIA_TYPE =
            F.a("application/json");
    /**
     * Built once and shared by all instances, with each timeout set to 10 s.
     */
    private static H httpClient = null;

    private i call;
    /**
     * Every instance synchronizes on the class object, so all clients share one lock.
     */
    int state = 0;//1:start,2:finish,3:cancel

    public TTVideoNetClient() {
        if (httpClient == null) {
            synchronized (TTVideoNetClient.class) {
                if (httpClient == null) {
                    httpClient = Http.getInstance()
                            .getClient()
                            .q()
                            .a(10, TimeUnit.SECONDS)
                            .c(10, TimeUnit.SECONDS)
                            .b(10, TimeUnit.SECONDS)
                            .a();
                }
            }
        }
    }

    private void execute(K request, CompletionListener listener) {
        synchronized (TTVideoNetClient.class) {
            // Refuses to start while running or after a cancel that slipped in after startTask
            // reset the state.
            if (state == 3 || state == 1) return;
            state = 1;
        }
        call = httpClient.a(request);
        call.a(new TTVNetCallback(this, listener));
    }

    @Override
    public void cancel() {
        synchronized (TTVideoNetClient.class) {
            // Set before cancelling the call, so any callback that still arrives returns early.
            state = 3;
        }
        if (call != null && !call.B()) call.cancel();
    }

    @Override
    public void startTask(
            String url,
            Map<String, String> headers,
            JSONObject postInfo,
            int method,
            CompletionListener completionListener) {
        K.a request =
                new K.a()
                        .b(url);
        // Null or empty headers add nothing.
        if (headers != null && headers.size() > 0) {
            for (String name : headers.keySet()) {
                request.a(name, headers.get(name));
            }
        }

        // Only method 1 attaches a JSON body. A null postInfo is sent as the text "null".
        if (method == 1) {
            M body =
                    M.a(
                            JSON_MEDIA_TYPE,
                            String.valueOf(postInfo));
            request.a(body);
        }

        synchronized (TTVideoNetClient.class) {
            // Reset to 0 so a finished or cancelled client can run a new task.
            state = 0;
        }
        execute(request.a(), completionListener);
    }
}
