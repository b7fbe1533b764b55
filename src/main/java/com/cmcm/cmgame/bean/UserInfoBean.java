/*
 * The SerializedName keys map the sign-in answer onto the account. Token and restore payload can
 * be replaced later through their setters, while uid and mobile stay as parsed.
 */
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

/** The game account the server signs in: uid, token, restore payload and masked mobile. */
public class UserInfoBean {
    @SerializedName("uid")
    private long uid;
    @SerializedName("token")
    private String token = "";
    /**
     * The field is spelt restorePayLoad but maps to the restore_payload key, because the
     * annotation decides the mapping, not the name.
     */
    @SerializedName("restore_payload")
    private String restorePayLoad = "";
    /**
     * Stays null when the answer has no mobile object, so check getMobile before calling
     * getMaskedMobile.
     */
    @SerializedName("mobile")
    private Mobile mobile;

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRestorePayLoad() {
        return restorePayLoad;
    }

    public void setRestorePayLoad(String restorePayLoad) {
        this.restorePayLoad = restorePayLoad;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public static class Mobile {
        @SerializedName("masked_mobile")
        private String maskedMobile = "";

        public String getMaskedMobile() {
            return maskedMobile;
        }
    }
}
