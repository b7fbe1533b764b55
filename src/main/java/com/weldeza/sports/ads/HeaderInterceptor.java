package com.weldeza.sports.ads;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import java.io.IOException;

public final class HeaderInterceptor implements Interceptor {
    public static final HeaderInterceptor INSTANCE = new HeaderInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();
        // Every outgoing request gets the version code and the user token.
        requestBuilder.header("X-Version-Code", String.valueOf(AppVersionInfo.getVersionCode()));
        // The header name comes from config, or "X-Dog-Token" when that path is absent. Its value
        // is the user token, which QuizCallImpl clears on code 40000.
        String AUTH = DefaultConfig.getStringWithDefault("X-Dog-Token", new String[]{"Application", "Config", "Modules", "Quiz", "UserTokenHeaderName"});
        requestBuilder.header(AUTH, QuizTexts.getUserToken());
        Request newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }

    HeaderInterceptor() {
    }
}
