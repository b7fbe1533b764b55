package com.weldeza.sports.ads;

import com.umeng.message.IUmengRegisterCallback;

/**
 * Push registration result: a token is stored on the helper; a failure is logged.
 */
public final class UmengPushRegisterCallback implements IUmengRegisterCallback {
    final AnalyticsHelper helper;

    public UmengPushRegisterCallback(AnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(String deviceToken) {
        helper.deviceToken = deviceToken;
    }

    @Override
    public void onFailure(String code, String message) {
        Logger.log("AnalyticsHelper", "push register failed: " + code + " " + message);
    }
}
