/*
 * Fetches invite information and claims the invite task reward. queryInvite builds its task with
 * ApiHelper.buildRequest. askReward builds its task by hand, with only the token header and no
 * body. Both run with the shared main-looper Handler and decode replies with
 * GoldCryptoUtils.decryptToString before parsing them with Gson. Every failure that reaches a
 * callback first logs a "Server_Failed" analytics event. A null callback skips the reply,
 * including that event.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bridazo.test.module.bytepower.invite.bean.InviteBatchRewardBean;
import com.bridazo.test.module.bytepower.invite.bean.InviteBean;
import com.bridazo.test.module.bytepower.invite.bean.WriteInviteBean;

import java.util.HashMap;

public final class InviteAgency {
    /**
     * Public, so other code can read or replace it; each execute call uses whatever value it holds
     * at that moment.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface WriteInviteCallback {
        void onSuccess(WriteInviteBean.DataBean bean);

        void onFailure();
    }

    public interface InviteBeanCallback {
        void onSuccess(InviteBean.DataBean bean);

        void onFailure();
    }

    public interface InviteRewardCallback {
        void onSuccess(int value);

        void onFailure();
    }


    private InviteAgency() {
    }

    /**
     * Delegates to Holder, whose static field is set once when that class is initialized.
     */
    public static InviteAgency getInstance() {
        return InviteAgency.Holder.getInstance();
    }

    /**
     * Code 0 passes the InviteBean data on. A non-zero code, a parse error or a transport error
     * logs "Server_Failed" and then calls onFailure.
     */
    public final void queryInvite(final InviteBeanCallback callback) {
        HttpTask task = ApiHelper.buildRequest("/invite", HttpConstants.HttpMethod.GET);
        Logger.log("InviteAgency", "query: " + task.getUrl());
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                if (callback == null) {
                    return;
                }
                try {
                    String  bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Logger.log("InviteAgency","body: " + bodyStr);
                    Gson gson = new Gson();
                    InviteBean bean = gson.fromJson(bodyStr, InviteBean.class);
                    if (bean.getCode() == 0) {
                        callback.onSuccess(bean.getData());
                    } else {
                        AnalyticsEvents.logEvent("Server_Failed");
                        callback.onFailure();
                    }

                } catch (Exception e) {
                    AnalyticsEvents.logEvent("Server_Failed");
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                if (callback == null) {
                    return;
                }
                Logger.log("InviteAgency", error.message);
                AnalyticsEvents.logEvent("Server_Failed");
                callback.onFailure();
            }
        });
        task.execute(mainHandler);

    }

    /**
     * POST with no body set. The reward value comes from InviteBatchRewardBean, once the code
     * check below has passed.
     */
    public final void askReward(final InviteRewardCallback callback) {
        Logger.log("InviteAgency", "askReward");
        String urlString = (ApiHelper.getBaseUrl() + "/invite/task_reward").replace(" ", "");
        HttpTask task = new HttpTask(urlString, HttpConstants.HttpMethod.POST);
        HashMap<String, String> headers = new HashMap<>();
        AccountAgency.InstanceHolder.getInstance();
        headers.put("X-User-Token", AccountAgency.getToken());
        task.addHeaders(headers);
        Logger.log("InviteAgency", "query: " + urlString);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                if (callback == null) {
                    return;
                }
                try {
                    String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Gson gson = new Gson();
                    // The same body is parsed twice: into this bean to get reward_value, and below
                    // into a JsonObject for the code check.
                    InviteBatchRewardBean bean = gson.fromJson(bodyStr, InviteBatchRewardBean.class);
                    Logger.log("InviteAgency", "body: " + bodyStr);
                    // A non-zero code is reported as failure; otherwise the body is reported as
                    // success with its reward_value.
                    JsonObject json = gson.fromJson(bodyStr, JsonObject.class);
                    // A "code" value that is not a number makes getAsInt throw, and the catch
                    // reports that as a failure.
                    if (json != null && json.has("code") && json.get("code").getAsInt() != 0) {
                        AnalyticsEvents.logEvent("Server_Failed");
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(bean.getReward_value());
                } catch (Exception e) {
                    AnalyticsEvents.logEvent("Server_Failed");
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                if (callback == null) {
                    return;
                }
                Logger.log("InviteAgency", error.message);
                AnalyticsEvents.logEvent("Server_Failed");
                callback.onFailure();
            }
        });
        task.execute(mainHandler);

    }

    /**
     * INSTANCE is created once, when the JVM initializes this holder, so every getInstance call
     * returns the same object.
     */
    public static final class Holder {
        private static final InviteAgency INSTANCE = new InviteAgency();

        public static InviteAgency getInstance() {
            return INSTANCE;
        }
    }
}
