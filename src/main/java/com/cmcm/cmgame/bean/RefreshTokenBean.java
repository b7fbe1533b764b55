package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

/** The answer of the token refresh. */
public class RefreshTokenBean {
    @SerializedName("resp_common")
    private RespCommon respCommon;
    @SerializedName("refresh_token")
    private String refreshToken = "";
    @SerializedName("restore_payload")
    private String restorePayload = "";

    public RespCommon getRespCommon() {
        return respCommon;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRestorePayload() {
        return restorePayload;
    }
}
