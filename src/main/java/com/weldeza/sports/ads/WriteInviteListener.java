/*
 * Response listener for invite-write replies. It decodes the body, parses a WriteInviteBean with
 * Gson and, for code 0, passes its data on. Non-zero codes, parse errors and transport errors each
 * log a "Server_Failed" analytics event and then call onFailure. A null callback ignores the reply
 * without logging the event.
 */
package com.weldeza.sports.ads;

import com.google.gson.Gson;
import com.bridazo.test.module.bytepower.invite.bean.WriteInviteBean;

public final class WriteInviteListener implements HttpTask.ResponseListener {
    final InviteAgency agency;
    final InviteAgency.WriteInviteCallback callback;

    public WriteInviteListener(InviteAgency agency, InviteAgency.WriteInviteCallback callback) {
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
            Logger.log("InviteAgency", "body: " + bodyStr);
            Gson gson = new Gson();
            WriteInviteBean bean = gson.fromJson(bodyStr, WriteInviteBean.class);
            // Gson yields null for an empty body, in which case getCode throws and the catch
            // reports a failure.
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
    public final void onFailure(HttpTask task, HttpError error) {
        if (callback == null) {
            return;
        }
        // Logs the error message, then records the analytics event before notifying the callback.
        Logger.log("InviteAgency", error.message);
        AnalyticsEvents.logEvent("Server_Failed");
        callback.onFailure();
    }
}
