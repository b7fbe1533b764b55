/*
 * Requests red-envelope rewards and status from the service and hands the parsed Gson beans to
 * callbacks. One lazily created instance owns a Handler on the main looper, and every request is
 * executed with it. rewardDefault and rewardTask both go through requestReward, which builds an
 * encoded body from a type and a task id and hands the task to sendRewardRequest for reply
 * handling. queryBonusStatus and queryBonusShow send GET requests without a body. Each reply is
 * decoded with GoldCryptoUtils.decryptToString before Gson parses it.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.bridazo.test.module.bytepower.walkhome.bean.BonusRewardBean;
import com.bridazo.test.module.bytepower.walkhome.bean.BonusShowBean;
import com.bridazo.test.module.bytepower.walkhome.bean.BonusStatusBean;
import com.bridazo.test.module.bytepower.walkhome.bean.SetupBonusRewardBean;

public final class BonusAgency {
    /**
     * Shared by every request this instance sends; each task receives it in execute.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Type sent for the default reward; rewardDefault pairs it with task id 0.
     */
    private static int  defaultType = 1;//普通奖励
    /**
     * Type sent for a task reward; rewardTask pairs it with the caller's task id.
     */
    private static int taskType =2;//任务奖励

    public interface BonusRewardCallback {
        void onSuccess(SetupBonusRewardBean.DataBean bean);

        void onFailure();
    }

    public interface BonusStatusCallback {
        void onSuccess(BonusStatusBean.DataBean bean);

        void onFailure();
    }

    public interface BonusShowCallback {
        void onSuccess(BonusShowBean.DataBean dataBean);
    }


    public static BonusAgency getInstance() {
        return BonusAgency.InstanceHolder.INSTANCE;
    }

    private BonusAgency() {
    }

    /**
     * Fills a BonusRewardBean (for example type 2 and id 15), serializes it with Gson, encodes it
     * with the secret key and sets it as the body. If any of that throws, the request still goes
     * out without the body.
     */
    private void requestReward(int type,int id,final BonusRewardCallback callback) {
        HttpTask task = ApiHelper.buildRequest("/red_envelope/reward", HttpConstants.HttpMethod.POST);
        try {
            BonusRewardBean bean = new BonusRewardBean();
            bean.setType(type);
            bean.setTask_id(id);
            Gson gson = new Gson();
            String jsonString = gson.toJson(bean);
            String bodyString = Encryptor.encrypt(jsonString, GoldCryptoUtils.getSecretKey());
            Logger.log("BonusAgency", "rewardBonus -> " + bodyString);
            task.setBody(bodyString);
            Logger.log("BonusAgency", "reward body string " + bodyString);
        } catch (Exception e) {
            Logger.log("BonusAgency", "set body error " + e.getMessage());
        }
        sendRewardRequest(task, callback);
    }

    /**
     * Maps the reply to the callback. Code 0 passes the data bean; a non-zero code, a decode or
     * parse error, or a transport error calls onFailure.
     */
    private void sendRewardRequest(final HttpTask task, final BonusRewardCallback callback) {
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                // With a null callback the call is fire-and-forget: the reply is dropped without
                // being decoded.
                if (callback == null) {
                    return;
                }
                try {
                    String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Logger.log("BonusAgency", "rewardInner body: " + bodyStr);
                    Gson gson = new Gson();
                    SetupBonusRewardBean bean = gson.fromJson(bodyStr, SetupBonusRewardBean.class);
                    if (bean.getCode() == 0) {
                        callback.onSuccess(bean.getData());
                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    // Gson returns null for an empty body, in which case getCode throws and the
                    // failure is reported here too.
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                if (callback == null) {
                    return;
                }
                Logger.log("BonusAgency", error.message);
                callback.onFailure();
            }
        });
        // The main-looper handler is passed to the task on each call.
        task.execute(mainHandler);
    }

    /**
     * 领取任务红包奖励
     */
    public final void rewardTask(int id,final BonusRewardCallback callback){
        // Sends reward type 2 with the given task id. The reply reaches the callback through
        // sendRewardRequest.
        requestReward(taskType,id,callback);
    }

    /**
     * GET with no body. Code 0 passes the status data to the callback, anything else calls
     * onFailure, and a null callback ignores the reply.
     */
    public final void queryBonusStatus(final BonusStatusCallback callback) {
        HttpTask task = ApiHelper.buildRequest("/red_envelope/status",HttpConstants.HttpMethod.GET);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                if (callback == null) {
                    return;
                }
                try {
                    String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Logger.log("BonusAgency", "queryBonusStatus -> " + bodyStr);
                    Gson gson = new Gson();
                    BonusStatusBean bean = gson.fromJson(bodyStr, BonusStatusBean.class);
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
                Logger.log("BonusAgency", error.message);
                callback.onFailure();
            }
        });
        task.execute(mainHandler);
    }

    /**
     * Passes on the data of any reply that parses, whatever its code. BonusShowCallback has no
     * failure method, so decode errors and transport errors end without any call.
     */
    public final void queryBonusShow(final BonusShowCallback callback) {
        HttpTask task = ApiHelper.buildRequest("/red_envelope/show",HttpConstants.HttpMethod.GET);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                try {
                    String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Logger.log("BonusAgency", "queryBonusShow -> " + bodyStr);
                    Gson gson = new Gson();
                    BonusShowBean bean = gson.fromJson(bodyStr, BonusShowBean.class);
                    callback.onSuccess(bean.getData());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
            }
        });
        task.execute(mainHandler);
    }

    /**
     * 领取默认红包奖励
     */
    public final void rewardDefault(final BonusRewardCallback callback){
        // Default rewards carry no task, so task id 0 is sent together with type 1.
        requestReward(defaultType,0,callback);
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once, so
     * getInstance always returns the same object.
     */
    static final class InstanceHolder {
        private static final BonusAgency INSTANCE = new BonusAgency();
    }
}
