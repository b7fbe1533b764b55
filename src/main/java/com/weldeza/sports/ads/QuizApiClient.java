/*
 * Builds the single Retrofit client for the quiz server the first time getInstance is called, and
 * Companion only forwards to that getter. Two nested factories plug into it: one turns reply
 * bodies into beans and request objects into JSON, and the other wraps each call as a QuizCall.
 */
package com.weldeza.sports.ads;

import com.google.gson.Gson;
import com.tormerio.app.framework.HSApplication;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The quiz server's client. Every request carries HeaderInterceptor's headers; replies are
 * decrypted outside debug builds (as RequestBodyFactory encrypts requests) and read with Gson; a
 * QuizApi method's QuizCall is a QuizCallImpl that answers on Retrofit's callback executor.
 * The base URL is Application/Quiz/ServiceUrl.
 */
public final class QuizApiClient {
    public static final Companion Companion = new Companion();
    /**
     * Being volatile, a thread that sees a non-null instance also sees the fully built Retrofit
     * inside it.
     */
    private static volatile QuizApiClient instance;

    public final Retrofit retrofit;
    /** Run when the server reports a missing or bad token (QuizCallImpl), e.g. to open the login. */
    public Runnable pendingTask;

    private QuizApiClient() {
        // baseUrl throws unless this value parses as an HTTP URL whose path ends with a slash, and
        // then getInstance fails too.
        String url = DefaultConfig.getString("", new String[]{"Application", "Quiz", "ServiceUrl"});
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(HeaderInterceptor.INSTANCE).build();
        retrofit = new Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(new JsonConverters(new Gson()))
                .addCallAdapterFactory(new QuizCallAdapters())
                .build();
    }

    public static QuizApiClient getInstance() {
        // The outer check skips the lock once the client is built. The inner check stops two
        // threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (QuizApiClient.class) {
                if (instance == null) {
                    instance = new QuizApiClient();
                }
            }
        }
        return instance;
    }

    public static final class Companion {
        public QuizApiClient getInstance() {
            return QuizApiClient.getInstance();
        }
    }

    static final class JsonConverters extends Converter.Factory {
        private final Gson gson;

        JsonConverters(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    String text = body.string();
                    if (!HSApplication.isDebugging) {
                        text = ResponseDecryptor.decrypt(text);
                    }
                    // type is the bean named in the QuizCall's parameter, for example
                    // QuizStatusBean for getQuizStatus.
                    return gson.fromJson(text, type);
                }
            };
        }

        @Override
        public Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returning null for RequestBody lets Retrofit's built-in converter pass such bodies
            // through, while every other type is serialized by Gson.
            return type == okhttp3.RequestBody.class ? null : new GsonRequestConverter<>(gson, gson.getAdapter(com.google.gson.reflect.TypeToken.get(type)));
        }
    }

    static final class QuizCallAdapters extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the return type, so it
            // tries the next factory.
            if (getRawType(returnType) != QuizCall.class) {
                return null;
            }
            // For QuizCall<QuizStatusBean> this yields QuizStatusBean, which becomes the
            // converter's target type. A raw QuizCall is not a ParameterizedType, so the cast
            // fails.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, QuizCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public QuizCall<Object> adapt(Call<Object> call) {
                    // Unless the builder set one, callbackExecutor() is the platform default,
                    // which on Android posts to the main thread.
                    return new QuizCallImpl<>(retrofit.callbackExecutor(), call);
                }
            };
        }
    }
}
