/*
 * Setters fill the three fields and nothing here reads them back; channel_id is a raw list, so its
 * element type is unchecked.
 */
package com.cmcm.cmgame.bean;

import java.util.ArrayList;

/** The body of the game-token request. */
public class TokenGetBean {
    private String app_id;
    private String token;
    private ArrayList channel_id;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannel_id(ArrayList channel_id) {
        this.channel_id = channel_id;
    }
}
