package com.weldeza.sports.ads;

import com.cmcm.cmgame.bean.RespCommon;
import com.google.gson.annotations.SerializedName;

/** What every game-server answer starts with: its result block; ret 0 is success. */
public abstract class GameServerResponse {
    @SerializedName("resp_common")
    private RespCommon respCommon;

    public RespCommon getRespCommon() {
        return respCommon;
    }

    public boolean isSuccessful() {
        return respCommon != null && respCommon.ret == 0;
    }

    public boolean isNotSuccessful() {
        return !isSuccessful();
    }
}
