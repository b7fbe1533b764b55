/*
 * Claims a prize wheel reward with POST /prizewheel/reward and turns the decrypted reply into a
 * PrizeWheelReward for the caller. It also defines the data and callback types that
 * PrizeWheelInfoResponseListener uses for the info query. Every failure, whether a transport
 * error, a server code or a parse error, reaches RewardCallback.onFail with no reason.
 */
package com.weldeza.sports.ads;

import org.json.JSONObject;

/**
 * Singleton client for claiming prize wheel rewards. Replies to the info query are handled by
 * PrizeWheelInfoResponseListener.
 */
public final class PrizeWheelTaskAgency extends ApiHelper {

    /**
     * Unlike the other agencies, the accessor lives on the holder itself; the instance is still
     * created on first access, when the JVM initializes this holder.
     */
    public static final class InstanceHolder {
        private static final PrizeWheelTaskAgency INSTANCE = new PrizeWheelTaskAgency();

        public static PrizeWheelTaskAgency getInstance() {
            return INSTANCE;
        }
    }

    private PrizeWheelTaskAgency() {

    }

    /**
     * PrizeWheelInfoResponseListener overwrites every field here except extraTimes, so these
     * starting values survive only on objects built elsewhere.
     */
    public static final class PrizeWheelInfo {
        public int dailyMaxTimes = 100;
        public int times = 100;
        public int coinValue = 10000;
        /**
         * Stays null until filled; the listener always sets it, possibly to an empty array.
         */
        public int[] needToWatchAdVideoTimes;
        public int extraTimes = 0;
    }

    public static final class PrizeWheelReward {
        public int rewardType;
        public int rewardValue;
        public int coinValue;
        public int times;
        public int rewardMultiple;
        public String eventId;
        public int placeId;
    }

    public interface InfoCallback {
        void onSuccess(PrizeWheelInfo info);

        void onFail();
    }

    public interface RewardCallback {
        void onSuccess(PrizeWheelReward info);

        void onFail();
    }

    /**
     * Each of the seven data fields is required: if any is missing, the getter throws and the
     * caller sees onFail rather than a partial reward.
     */
    public void claimReward(final RewardCallback callback) {
        String url = ApiHelper.getBaseUrl() + "/prizewheel/reward";
        url = url.replace(" ", "");
        HttpTask task = new HttpTask(url, HttpConstants.HttpMethod.POST);
        task.addHeaders(ApiHelper.buildHeaders());
        Logger.log("PrizeWheelTaskAgency", "reward: " + url);
        task.setResponseListener(new HttpTask.ResponseListener() {
            public void onSuccess(HttpTask task) {
                String body = task.getBodyString();
                Logger.log("PrizeWheelTaskAgency", "body: " + body);
                JSONObject json = GoldCryptoUtils.decryptToJson(body);
                Logger.log("PrizeWheelTaskAgency", "rewardTaskFinish");
                try {
                    int code = json.getInt("code");
                    if (code == 0) {
                        JSONObject data = json.getJSONObject("data");
                        PrizeWheelReward res = new PrizeWheelReward();
                        res.rewardType = data.getInt("reward_type");
                        res.rewardValue = data.getInt("reward_value");
                        res.coinValue = data.getInt("coin_value");
                        res.eventId = data.getString("event_id");
                        res.times = data.getInt("times");
                        res.rewardMultiple = data.getInt("reward_multiple");
                        res.placeId = data.getInt("place_id");
                        // Unlike the check-in and task reward claims, no user info refresh follows
                        // here.
                        callback.onSuccess(res);
                    } else {
                        // A matching server code only changes the log line; both branches call
                        // onFail.
                        for (int errorCode : SignInErrorCodes.errorCodes) {
                            if (errorCode == code) {
                                Logger.log("PrizeWheelTaskAgency", "check in callback.onFail: " + code);
                                callback.onFail();
                                return;
                            }
                        }
                        callback.onFail();
                    }
                } catch (Exception e) {
                    Logger.log("PrizeWheelTaskAgency", e.getMessage());
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }

            // Transport errors skip decryption and go straight to onFail.
            @Override
            public void onFailure(HttpTask task, HttpError error) {
                Logger.log("PrizeWheelTaskAgency", error.message);
                if (callback == null) return;
                callback.onFail();
            }
        });
        task.runAsync();
    }
}
