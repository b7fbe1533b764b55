/* Stand-in for the short-video SDK's HTTP entry: form requests sent with OkHttp. */
package com.bytedance.sdk.dp.net;

import com.bytedance.sdk.dp.net.http.request.FormRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class Http {
    private static final Http INSTANCE = new Http();
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build();

    private Http() {
    }

    public static Http getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public FormRequest url(String url) {
        return newFormRequest().url(url);
    }

    public static FormRequest newFormRequest() {
        return new FormRequest(INSTANCE.client);
    }
}
