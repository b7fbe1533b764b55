/*
 * Builds authenticated requests against the configured service root and runs the reward-doubling
 * call. buildRequest joins getBaseUrl with a route, strips spaces and attaches the headers from
 * buildHeaders. requestDoubleReward uses it to send a JSON body passed through Encryptor.encrypt
 * with the key from GoldCryptoUtils. It then reads the reply decoded by
 * GoldCryptoUtils.decryptToJson and reports the result to a RewardCallback.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class ApiHelper {
    /**
     * Every space in the joined text is removed, including any inside the route, so "/reward/
     * double" becomes "/reward/double". The shared headers are attached before the caller sets a
     * body or listener.
     */
    public static HttpTask buildRequest(String urlRoute, HttpConstants.HttpMethod method) {
        String urlString = (getBaseUrl() + urlRoute).replace(" ", "");
        HttpTask task = new HttpTask(urlString, method);
        task.addHeaders(buildHeaders());
        return task;
    }

    public interface RewardCallback{
        void onSuccess(int rewardValue);
        void onFailure();
    }

    public static void requestDoubleReward(final RewardCallback callback, String eventId, int eventType) {
        // A null or empty eventId fails at once through the callback, and no request is built or
        // sent.
        if (TextUtils.isEmpty(eventId)) {
            Logger.log("MultiReward", "multiReward input error eventId is " + eventId);
            callback.onFailure();
            return;
        }
        HttpTask task = ApiHelper.buildRequest("/reward/double", HttpConstants.HttpMethod.POST);
        JSONObject json = new JSONObject();

        // If building or encoding the body throws, the error is only logged. The request is still
        // sent, just without this body.
        try {
            json.put("reward_type", 1);
            json.put("reward_event_type", eventType);
            json.put("event_id", eventId);

            String bodyString = Encryptor.encrypt(json.toString(), GoldCryptoUtils.getSecretKey());
            task.setBody(bodyString);
        } catch (Exception e) {
            Logger.log("MultiReward", "set body error " + e.getMessage());
        }
        Logger.log("MultiReward", "multiReward: " + task.getUrl() + " body " + json.toString());
        task.setResponseListener(new HttpTask.ResponseListener() {
            @Override
            public void onSuccess(HttpTask task) {
                JSONObject json = GoldCryptoUtils.decryptToJson(task.getBodyString());
                Logger.log("MultiReward","body: " + json);
                try {
                    // Code 0 means success. getInt throws when "code" is missing, and the catch
                    // below turns that into onFailure.
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        int rewardValue = data.getInt("reward_value");
                        // The value is read but not used. Because getInt throws on a missing key,
                        // a reply without coin_value is reported as a failure.
                        data.getInt("coin_value");
                        callback.onSuccess(rewardValue);
                    } else {
                        // A code listed in SignInErrorCodes.errorCodes gets an extra log line
                        // before failing. Any other non-zero code fails without that line.
                        int[] errorCodes = SignInErrorCodes.errorCodes;
                        for (final int errorCode : errorCodes) {
                            if (errorCode == code) {
                                Logger.log("MultiReward", "check in callback.onFail: " + code);
                                callback.onFailure();
                                return;
                            }
                        }
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    Logger.log("MultiReward", e.getMessage());
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("MultiReward", error.message);
                callback.onFailure();
            }
        });
        task.runAsync();
    }

    public static String getBaseUrl() {
        return DefaultConfig.getString("Application", "BytePower", "GoldCoin", "ServiceUrl");
    }

    /**
     * Every request built through buildRequest carries the account token and the fixed version
     * code "27". InstanceHolder.getInstance is called before the static token is read.
     */
    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        AccountAgency.InstanceHolder.getInstance();
        String token = AccountAgency.getToken();
        headers.put("X-User-Token", token);
        headers.put("X-Version-Code", "27");
        return headers;
    }
}
