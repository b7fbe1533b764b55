/*
 * Reads the milestone list and claims a milestone from the service. Both calls build their own
 * HttpTask carrying only the token header and execute it with the main-looper Handler.
 * claimMilestone posts an encoded milestone id to "/action/milestone", and queryAchievements sends
 * a GET to "/milestone". Replies are decoded with GoldCryptoUtils.decryptToString and parsed with
 * Gson. Only the query reports failures; the claim callback has just onSuccess.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean;
import com.bridazo.test.module.bytepower.milestone.bean.MilestoneRewardBean;
import com.bridazo.test.module.bytepower.milestone.bean.MilestoneIdRequestBean;

import java.util.HashMap;
import java.util.List;

public final class MilestoneAgency {
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AchievementCallback {
        void onSuccess(List<AchievementBean.DataBean> list);

        void onFailure();
    }

    /**
     * Has only a success method, so callers get no signal when a claim fails.
     */
    public interface MilestoneClaimCallback {
        void onSuccess();
    }

    public interface MilestoneRewardCallback {
        void onSuccess();
    }


    private MilestoneAgency() {
    }

    public static MilestoneAgency getInstance() {
        return MilestoneAgency.Holder.getInstance();
    }

    /**
     * Serializes a MilestoneIdRequestBean holding the id, encodes it with the secret key and posts
     * it. The callback fires only for a reply with code 0.
     */
    public final void claimMilestone(int id, final MilestoneClaimCallback callback) {
        String urlString = (ApiHelper.getBaseUrl() + "/action/milestone").replace(" ", "");
        HttpTask task = new HttpTask(urlString, HttpConstants.HttpMethod.POST);
        HashMap<String, String> headers = new HashMap<>();
        AccountAgency.InstanceHolder.getInstance();
        headers.put("X-User-Token", AccountAgency.getToken());
        task.addHeaders(headers);
        try {
            MilestoneIdRequestBean bean = new MilestoneIdRequestBean();
            bean.setMilestone_id(id);
            Gson gson = new Gson();
            String jsonString = gson.toJson(bean);
            String bodyString = Encryptor.encrypt(jsonString, GoldCryptoUtils.getSecretKey());
            task.setBody(bodyString);
            Logger.log("MilestoneAgency","post json string : " + bodyString);
        } catch (Exception e) {
            // After this log the request still goes out, only without a body.
            Logger.log("MilestoneAgency", "set body error " + e.getMessage());
        }
        Logger.log("MilestoneAgency", "action Achievement: " + urlString);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                if (callback == null) {
                    return;
                }
                try {
                    String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Logger.log("MilestoneAgency", "query Achievement body: " + bodyStr);
                    Gson gson = new Gson();
                    MilestoneRewardBean bean = gson.fromJson(bodyStr, MilestoneRewardBean.class);
                    // A non-zero code ends here with no callback call and no log line; only parse
                    // errors are logged, below.
                    if (bean.getCode() == 0) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    Logger.log("MilestoneAgency", "claim response error " + e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                if (callback == null) {
                    return;
                }
                // Transport errors are only logged, because the callback has no failure method.
                Logger.log("MilestoneAgency", error.message);
            }
        });
        task.execute(mainHandler);
    }


    /**
     * GET with no body. Code 0 passes the list from AchievementBean.getData; any other code, a
     * parse error or a transport error calls onFailure.
     */
    public final void queryAchievements(final AchievementCallback callback) {
        // This route differs from the one the claim posts to.
        String urlString = (ApiHelper.getBaseUrl() + "/milestone").replace(" ", "");
        HttpTask task = new HttpTask(urlString, HttpConstants.HttpMethod.GET);
        HashMap<String, String> headers = new HashMap<>();
        AccountAgency.InstanceHolder.getInstance();
        headers.put("X-User-Token", AccountAgency.getToken());
        task.addHeaders(headers);
        Logger.log("MilestoneAgency", "query Achievement: " + urlString);
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                if (callback == null) {
                    return;
                }
                try {
                    String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
                    Logger.log("MilestoneAgency", "query Achievement body: " + bodyStr);
                    Gson gson = new Gson();
                    AchievementBean bean = gson.fromJson(bodyStr, AchievementBean.class);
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
                Logger.log("MilestoneAgency", error.message);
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
        private static final MilestoneAgency INSTANCE = new MilestoneAgency();

        public static MilestoneAgency getInstance() {
            return INSTANCE;
        }
    }
}
