/*
 * Handles the reply to the prize wheel info query. It decrypts the body, fills a
 * PrizeWheelTaskAgency.PrizeWheelInfo from "data" on code 0 and hands it to the InfoCallback;
 * otherwise it calls onFail. The callback gets no failure reason, and server codes found in
 * SignInErrorCodes are only logged.
 */
package com.weldeza.sports.ads;

import org.json.JSONObject;

public final class PrizeWheelInfoResponseListener implements HttpTask.ResponseListener {

    final PrizeWheelTaskAgency agency;
    final PrizeWheelTaskAgency.InfoCallback callback;

    public PrizeWheelInfoResponseListener(PrizeWheelTaskAgency agency, PrizeWheelTaskAgency.InfoCallback callback) {
        this.agency = agency;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(HttpTask task) {
        String body = task.getBodyString();
        String str = "PrizeWheelTaskAgency";
        JSONObject json = GoldCryptoUtils.decryptToJson(body);
        // Copies the field to a local, which the catch then null-checks before calling onFail.
        PrizeWheelTaskAgency.InfoCallback callback = this.callback;
        Logger.log("PrizeWheelTaskAgency", "queryTaskFinish");
        try {
            int code = json.getInt("code");
            if (code == 0) {
                JSONObject data = json.getJSONObject("data");
                PrizeWheelTaskAgency.PrizeWheelInfo res = new PrizeWheelTaskAgency.PrizeWheelInfo();
                res.dailyMaxTimes = data.getInt("daily_max_times");
                res.times = data.getInt("times");
                res.coinValue = data.getInt("coin_value");
                // The JSON array's length sizes needToWatchAdVideoTimes, so an empty JSON array
                // yields a zero-length int array rather than null.
                res.needToWatchAdVideoTimes = new int[data.getJSONArray("need_to_watch_ad_video_times").length()];

                for (int i = 0; i < res.needToWatchAdVideoTimes.length; i++) {
                    res.needToWatchAdVideoTimes[i] = data.getJSONArray("need_to_watch_ad_video_times").getInt(i);
                }
                callback.onSuccess(res);
            } else {
                // break only stops the search after logging; onFail follows for every non-zero
                // code.
                for (int errorCode : SignInErrorCodes.errorCodes) {
                    if (errorCode == code) {
                        Logger.log(str, "check in callback.onFail: " + code);
                        break;
                    }
                }
                callback.onFail();
            }
        } catch (Exception e) {
            Logger.log(str, e.getMessage());
            if (callback != null) {
                callback.onFail();
            }
        }
        // Runs after the callback whether parsing succeeded or failed, so the decrypted body is
        // logged last.
        Logger.log(str, "body: " + json);
    }

    @Override
    public final void onFailure(HttpTask task, HttpError error) {
        Logger.log("PrizeWheelTaskAgency", error.message);
        PrizeWheelTaskAgency.InfoCallback callback = this.callback;
        if (callback == null) return;
        callback.onFail();
    }
}
