package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

/** The result block every game-server answer carries: ret 0 is success. */
public class RespCommon {
    @SerializedName("ret")
    public int ret = -1;
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("payload")
    public String payload = "";

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
