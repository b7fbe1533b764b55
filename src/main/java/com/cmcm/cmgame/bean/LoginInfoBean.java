package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;
import com.weldeza.sports.ads.GameServerResponse;

/** The answer of the guest and auth sign-in. */
public class LoginInfoBean extends GameServerResponse {
    @SerializedName("user_info")
    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
