/*
 * Declares the quiz server's four calls. QuizApiClient's adapter turns each into a QuizCall, and
 * its converter parses each reply into the named bean.
 */
package com.weldeza.sports.ads;

import com.eldaro.http.api.bean.QuizRewardBean;
import com.eldaro.http.api.bean.QuizRewardDoubleBean;
import com.eldaro.http.api.bean.QuizStartBean;
import com.eldaro.http.api.bean.QuizStatusBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The quiz server's routes, relative to Application/Quiz/ServiceUrl. */
public interface QuizApi {
    @GET("quiz/status")
    QuizCall<QuizStatusBean> getQuizStatus();

    @POST("quiz/start")
    QuizCall<QuizStartBean> startQuiz();

    /**
     * A ready RequestBody is sent as given, not through Gson.
     */
    @POST("quiz/reward")
    QuizCall<QuizRewardBean> postReward(@Body RequestBody body);

    @POST("quiz/reward/double")
    QuizCall<QuizRewardDoubleBean> postRewardDouble(@Body RequestBody body);
}
