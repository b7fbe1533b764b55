/* Stand-in for the short-video SDK's form POST: the params URL-encoded, the reply as text. */
package com.bytedance.sdk.dp.net.http.request;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.net.callback.BaseCallback;
import com.bytedance.sdk.dp.net.http.HttpRequest;
import com.bytedance.sdk.dp.net.http.HttpResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FormRequest extends HttpRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final Map<String, String> params = new LinkedHashMap<>();

    public FormRequest(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public FormRequest url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public FormRequest header(String name, String value) {
        super.header(name, value);
        return this;
    }

    public FormRequest param(String name, String value) {
        params.put(name, value);
        return this;
    }

    public FormRequest params(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    @Override
    public void enqueue(final BaseCallback<String> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        final FormRequest self = this;
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> callback.onFailure(self, -1, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text = response.body() != null ? response.body().string() : null;
                MAIN.post(() -> {
                    if (code >= 200 && code < 300) {
                        callback.onResponse(self, new HttpResponse<>(code, text));
                    } else {
                        callback.onFailure(self, code, "http " + code, null);
                    }
                });
            }
        });
    }
}
