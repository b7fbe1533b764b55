package com.cmcm.cmgame.bean;

import java.util.Map;

/** The answer of the game-token request: a code (0 is success), a message and the tokens by channel. */
public class ResponseBean {
    private int code = -1;
    private String msg = "";
    private Map<String, GameTokenBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, GameTokenBean> getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
