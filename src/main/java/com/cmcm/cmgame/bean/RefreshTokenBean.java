/*
 * Holds the token refresh answer; both strings start empty, so a field missing from the answer
 * reads as an empty string rather than null.
 */
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;
import com.weldeza.sports.ads.GameServerResponse;

/** The answer of the token refresh. */
public class RefreshTokenBean extends GameServerResponse {
    @SerializedName("refresh_token")
    private String refreshToken = "";
    @SerializedName("restore_payload")
    private String restorePayload = "";

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRestorePayload() {
        return restorePayload;
    }
}
