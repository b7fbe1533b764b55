package com.weldeza.sports.ads;

import com.ad.adcaffe.network.AdCaffeManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * @brief 发送带User-Agent的HTTP请求
 */

public final class ApiClient {

    private ccw httpClient;

    private ApiClient() {
        httpClient = new ccw.a()
                .o0(10000L, TimeUnit.MILLISECONDS)
                .o(new cct() {
                    @Override
                    public cdb intercept(cct.a chain) throws IOException {
                        ccz.a builder = chain.o().o();
                        builder.o0("User-Agent");
                        builder.o0("User-Agent", AdCaffeManager.mUserAgent);
                        return chain.o(builder.o());
                    }
                })
                .o();
    }

    /**
     * 发送HEAD请求
     *
     * @param url
     */
    public final void sendHeadRequest(String url, cce responseHandler) {

        ccz request = new ccz.a()
                .o(url)
                .o("HEAD", (cda) null)
                .o();
        ccy.o(httpClient, request, false).o(responseHandler);
    }

    /**
     * 发送GET请求
     *
     * @param url
     */
    public final void sendGetRequest(String url, cce responseHandler) {

        ccz request = new ccz.a()
                .o(url)
                .o();

        ccy.o(httpClient, request, false).o(responseHandler);
    }

    /**
     * SingletonHolder
     */
    public static final class SingletonHolder {
        private static final ApiClient instance = new ApiClient();

        public static ApiClient getInstance() {
            return instance;
        }
    }
}
