/*
 * A single shared instance with no fields or behavior; DebugLogDelegate keeps it as its owner.
 */
package com.weldeza.sports.ads;

public final class HttpClientConfig {
    public static final HttpClientConfig INSTANCE = new HttpClientConfig();

    private HttpClientConfig() {
    }
}
