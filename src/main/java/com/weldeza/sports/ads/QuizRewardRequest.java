/*
 * Posts a reward request through the shared Retrofit client; if RequestBodyFactory returns no
 * body, the callback fails at once, on the calling thread, with "request body error".
 */
package com.weldeza.sports.ads;

import okhttp3.RequestBody;
import com.eldaro.http.api.bean.QuizRewardBean;

public final class QuizRewardRequest {
    public static void postReward(String jsonBody, QuizCallback<QuizRewardBean> callback){
        QuizApiClient apiClient = QuizApiClient.Companion.getInstance();
        RequestBody requestBody = RequestBodyFactory.create(jsonBody);
        if(requestBody != null) {
            apiClient.retrofit.create(QuizApi.class).postReward(requestBody).enqueue(callback);
            return;
        }
        callback.onFailure("request body error");
    }
}
