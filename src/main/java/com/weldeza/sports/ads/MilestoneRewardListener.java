/*
 * Response listener that decodes a milestone reward reply with GoldCryptoUtils.decryptToString and
 * parses it with Gson. It calls MilestoneRewardCallback.onSuccess only when the code is 0. Every
 * other outcome ends without a callback call, including non-zero codes, parse errors and transport
 * errors. A null callback ignores the reply entirely.
 */
package com.weldeza.sports.ads;

import com.google.gson.Gson;
import com.bridazo.test.module.bytepower.milestone.bean.MilestoneRewardBean;

public final class MilestoneRewardListener implements HttpTask.ResponseListener {
    final MilestoneAgency agency;
    final MilestoneAgency.MilestoneRewardCallback callback;

    public MilestoneRewardListener(MilestoneAgency agency, MilestoneAgency.MilestoneRewardCallback callback) {
        this.agency = agency;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(HttpTask task) {
        if (callback == null) {
            return;
        }
        try {
            String bodyStr = GoldCryptoUtils.decryptToString(task.getBodyString());
            Logger.log("MilestoneAgency", "query Achievement body: " + bodyStr);
            Gson gson = new Gson();
            MilestoneRewardBean bean = gson.fromJson(bodyStr, MilestoneRewardBean.class);
            if (bean.getCode() == 0) {
                MilestoneAgency.MilestoneRewardCallback rewardCallback = callback;
                // The data is fetched but not passed on, since onSuccess takes no arguments.
                bean.getData();
                rewardCallback.onSuccess();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(HttpTask task, HttpError error) {
        if (callback == null) {
            return;
        }
        // Transport errors are only logged; MilestoneRewardCallback has no failure method.
        Logger.log("MilestoneAgency", error.message);
    }
}
