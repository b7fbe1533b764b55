package com.cmcm.cmgame.bean;

/** A game token and the second it expires. */
public class GameTokenBean {
    private String game_token;
    private long expire_time;

    public String getGame_token() {
        return game_token;
    }

    public long getExpire_time() {
        return expire_time;
    }
}
