/*
 * Wraps a Retrofit call so that results reach a QuizCallback through a given executor. A
 * successful body is first re-serialised with Gson so its "code" field can be checked. Code 40000,
 * or an empty stored token, clears the token, runs the API client's pending task if one is set,
 * and turns the result into a failure. HTTP errors and transport failures go to onFailure with
 * their message.
 */
package com.weldeza.sports.ads;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.concurrent.Executor;

public final class QuizCallImpl<T> implements QuizCall<T> {

    @Override
    public void enqueue(final QuizCallback<? super T> callback) {

        this.delegate.enqueue((Callback)(new Callback() {
            // Posts the failure to callbackExecutor; with no executor, the null throw surfaces as
            // a NullPointerException instead of a callback.
            private final void notifyFailure(final String msg) {
                Executor executor = QuizCallImpl.this.callbackExecutor;

                if(executor == null) {
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw QuizCallImpl.sneakyRethrow(e);
                    }
                } else {
                    executor.execute((Runnable)(new Runnable() {
                        public final void run() {
                            callback.onFailure(msg);
                        }
                    }));
                }
            }

            @Override
            public final void onResponse(Call call, Response response) {
                try {

                    if(response.isSuccessful()) {

                        // The body is turned back into JSON only so that JSONObject can read
                        // "code"; a body without that field makes getInt throw, and the catch
                        // below rethrows it.
                        String json = new Gson().toJson(response.body());
                        // code 40000 or a missing token: drop the token and report failure
                        if(new JSONObject(json).getInt("code") == 40000||
                                TextUtils.isEmpty(QuizTexts.getUserToken())) {
                            // For example, a body of {"code":40000} still clears the token here,
                            // even when one is stored, and the HTTP message is reported as a
                            // failure.
                            QuizTexts.Companion.setUserToken("");
                            Runnable pendingTask = QuizApiClient.Companion.getInstance().pendingTask;
                            if (pendingTask != null) {
                                pendingTask.run();
                            }
                            notifyFailure(response.message());
                            return;
                        }


                        final Object data = response.body();
                        Executor executor = QuizCallImpl.this.callbackExecutor;

                        executor.execute((Runnable)(new Runnable() {
                            public final void run() {
                                callback.onSuccess((T) data);
                            }
                        }));
                    } else {
                        notifyFailure(response.message());
                    }
                } catch (Throwable e) {
                    // sneakyRethrow lets checked exceptions escape onResponse, which declares
                    // none.
                    throw QuizCallImpl.sneakyRethrow(e);
                }
            }

            @Override
            public final void onFailure(Call call, Throwable t) {
                notifyFailure(t.getMessage());
            }
        }));
    }

    /**
     * The cast to T is erased, so any Throwable is thrown unchanged without a throws clause; the
     * RuntimeException return type only lets callers put throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }

    public QuizCallImpl(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    private final Call<T> delegate;
    private final Executor callbackExecutor;

}
