/*
 * Provides one shared OkHttp client, through SingletonHolder, for HEAD and GET requests. An
 * interceptor sets the User-Agent on every request, and both send methods enqueue their call, so
 * the Callback runs on an OkHttp worker thread rather than on the caller's thread.
 */
package com.weldeza.sports.ads;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.ad.adcaffe.network.AdCaffeManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * @brief 发送带User-Agent的HTTP请求
 */

public final class ApiClient {

    private OkHttpClient httpClient;

    private ApiClient() {
        // Only the connect timeout is set, to 10 s; read and write timeouts keep OkHttp's
        // defaults.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // The header is removed before it is added, so each request carries
                        // exactly one User-Agent. AdCaffeManager.mUserAgent is read per request,
                        // so later changes to it apply to new calls.
                        builder.removeHeader("User-Agent");
                        builder.addHeader("User-Agent", AdCaffeManager.mUserAgent);
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    /**
     * 发送HEAD请求
     *
     * @param url
     */
    public final void sendHeadRequest(String url, Callback responseHandler) {

        // Request.Builder.url throws IllegalArgumentException for a URL it can't parse, so a bad
        // ctaurl fails here, before anything is enqueued.
        Request request = new Request.Builder()
                .url(url)
                .method("HEAD", (RequestBody) null)
                .build();
        httpClient.newCall(request).enqueue(responseHandler);
    }

    /**
     * 发送GET请求
     *
     * @param url
     */
    public final void sendGetRequest(String url, Callback responseHandler) {

        Request request = new Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(responseHandler);
    }

    /**
     * SingletonHolder
     */
    public static final class SingletonHolder {
        /**
         * The JVM creates the holder class, and with it the client, on the first getInstance call;
         * class initialization yields one instance even under concurrent first calls.
         */
        private static final ApiClient instance = new ApiClient();

        public static ApiClient getInstance() {
            return instance;
        }
    }
}
