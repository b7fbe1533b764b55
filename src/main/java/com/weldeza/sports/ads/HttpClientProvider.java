/*
 * Holds one OkHttpClient in the static Holder.INSTANCE, which is created when Holder is first
 * used, so every caller shares the same client.
 */
package com.weldeza.sports.ads;

import okhttp3.OkHttpClient;

/** The game SDK's shared HTTP client. */
final class HttpClientProvider {
    private HttpClientProvider() {
    }

    static final class Holder {
        static final Holder INSTANCE = new Holder();
        private final OkHttpClient client = new OkHttpClient();

        OkHttpClient getClient() {
            return client;
        }
    }
}
