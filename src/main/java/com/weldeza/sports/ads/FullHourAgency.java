/*
 * Queries and claims the clock bonus through the service and passes the parsed Gson beans to
 * callbacks. Both methods build their own HttpTask carrying only the X-User-Token header, instead
 * of the headers from ApiHelper.buildHeaders. Each task is executed with the instance's
 * main-looper Handler. rewardStep posts an encoded reward id, while queryFullHour is a GET without
 * a body. A null callback makes either call ignore its reply.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.bridazo.test.module.bytepower.walkhome.bean.FullHourBean;
import com.bridazo.test.module.bytepower.walkhome.bean.RewardIdRequestBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean;

import java.util.HashMap;

public final class FullHourAgency {
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface FullHourRewardCallback {
        void onSuccess(StepRewardBean.DataBean bean);

        void onFailure();
    }

    public interface FullHourQueryCallback {
        void onSuccess(FullHourBean.DataBean bean);

        void onFailure();
    }

    private FullHourAgency() {
    }

    public static FullHourAgency getInstance() {
        return FullHourAgency.InstanceHolder.INSTANCE;
    }

    /**
     * Serializes a RewardIdRequestBean holding rewardId, encodes it with the secret key and posts
     * it. Code 0 passes the StepRewardBean data to the callback; any other code or error calls
     * onFailure.
     */
    public final void rewardStep(int rewardId, final FullHourRewardCallback callback) {
        // Spaces are stripped from the whole URL, just as in ApiHelper.buildRequest.
        String urlString = (ApiHelper.getBaseUrl() + "/home/clock_bonus/reward").replace(" ", "");
        HttpTask task = new HttpTask(urlString, HttpConstants.HttpMethod.POST);
        HashMap<String, String> headers = new HashMap<>();
        AccountAgency.InstanceHolder.getInstance();
        // Only the token header is set, so requests from this class carry no X-Version-Code.
        headers.put("X-User-Token", AccountAgency.getToken());
        task.addHeaders(headers);
        try {
            RewardIdRequestBean bean = new RewardIdRequestBean();
            bean.setReward_id(rewardId);
            Gson gson = new Gson();
            String jsonString = gson.toJson(bean);
            String bodyString = Encryptor.encrypt(jsonString, GoldCryptoUtils.getSecretKey());
            task.setBody(bodyString);
            Logger.log("FullHourAgency","post json string : " + bodyString);
        } catch (Exception e) {
            // After this log the request is still sent, only without a body.
            Logger.log("FullHourAgency", "set body error " + e.getMessage());
        }
        Logger.log("FullHourAgency", "rewardStep: " + urlString);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                if (callback == null) {
                    return;
                }
                try {
                    String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Logger.log("FullHourAgency", "rewardInner body: " + bodyStr);
                    Gson gson = new Gson();
                    StepRewardBean bean = gson.fromJson(bodyStr, StepRewardBean.class);
                    if (bean.getCode() == 0) {
                        callback.onSuccess(bean.getData());
                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    // Parse errors, and a null bean from an empty body, are both reported as
                    // onFailure.
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                if (callback == null) {
                    return;
                }
                Logger.log("FullHourAgency", error.message);
                callback.onFailure();
            }
        });
        task.execute(mainHandler);
    }


    /**
     * GET without a body. Code 0 passes the FullHourBean data on; any other code, a parse error or
     * a transport error calls onFailure.
     */
    public final void queryFullHour(final FullHourQueryCallback callback) {
        String urlString = (ApiHelper.getBaseUrl() + "/home/clock_bonus/query").replace(" ", "");
        HttpTask task = new HttpTask(urlString, HttpConstants.HttpMethod.GET);
        HashMap<String, String> headers = new HashMap<>();
        AccountAgency.InstanceHolder.getInstance();
        headers.put("X-User-Token", AccountAgency.getToken());
        task.addHeaders(headers);
        Logger.log("FullHourAgency", "query full hour: " + urlString);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                if (callback == null) {
                    return;
                }
                try {
                    String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Logger.log("FullHourAgency", "query full hour body: " + bodyStr);
                    Gson gson = new Gson();
                    FullHourBean bean = gson.fromJson(bodyStr, FullHourBean.class);
                    if (bean.getCode() == 0) {
                        callback.onSuccess(bean.getData());
                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                if (callback == null) {
                    return;
                }
                Logger.log("FullHourAgency", error.message);
                callback.onFailure();
            }
        });
        task.execute(mainHandler);
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so there is a single
     * shared instance.
     */
    static final class InstanceHolder {
        private static final FullHourAgency INSTANCE = new FullHourAgency();
    }
}
