/*
 * Network client the video engine uses for its requests. All instances share one OkHttp client,
 * derived from the app's Http client, with 10-second connect, write and read timeouts. startTask
 * builds a GET request, or a JSON POST for method 1, resets state and enqueues the request, and
 * TTVNetCallback reports the outcome. The state field, read and written only under the class-wide
 * lock, blocks a second start while a request runs and drops results after cancel.
 */
package com.bytedance.sdk.dp.core.vod.player;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.bytedance.sdk.dp.net.Http;
import com.ss.ttvideoengine.net.TTVNetClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TTVideoNetClient extends TTVNetClient {
    private static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json");
    /**
     * Built lazily once for all instances by the double-checked block in the constructor.
     */
    private static OkHttpClient httpClient = null;

    private Call call;
    /**
     * Every read and write of this field happens inside a TTVideoNetClient.class lock, which
     * TTVNetCallback shares.
     */
    int state = 0;//1:start,2:finish,3:cancel

    public TTVideoNetClient() {
        if (httpClient == null) {
            synchronized (TTVideoNetClient.class) {
                if (httpClient == null) {
                    httpClient = Http.getInstance()
                            .getClient()
                            .newBuilder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    private void execute(Request request, CompletionListener listener) {
        synchronized (TTVideoNetClient.class) {
            // A cancelled or already-running client ignores the request; only state 0 or 2 lets it
            // start.
            if (state == 3 || state == 1) return;
            state = 1;
        }
        call = httpClient.newCall(request);
        call.enqueue(new TTVNetCallback(this, listener));
    }

    @Override
    public void cancel() {
        synchronized (TTVideoNetClient.class) {
            state = 3;
        }
        // State is set before the call is cancelled, so a callback racing with cancel sees 3 and
        // drops its result.
        if (call != null && !call.isCanceled()) call.cancel();
    }

    @Override
    public void startTask(
            String url,
            Map<String, String> headers,
            JSONObject postInfo,
            int method,
            CompletionListener completionListener) {
        Request.Builder request =
                new Request.Builder()
                        .url(url);
        if (headers != null && headers.size() > 0) {
            for (String name : headers.keySet()) {
                request.addHeader(name, headers.get(name));
            }
        }

        // Method 1 sends postInfo as a JSON body, and String.valueOf turns a null postInfo into
        // the text "null". Any other method keeps the builder's default GET.
        if (method == 1) {
            RequestBody body =
                    RequestBody.create(
                            JSON_MEDIA_TYPE,
                            String.valueOf(postInfo));
            request.post(body);
        }

        // Reset to 0 so that execute proceeds even after an earlier cancel or finish on this
        // client.
        synchronized (TTVideoNetClient.class) {
            state = 0;
        }
        execute(request.build(), completionListener);
    }
}
