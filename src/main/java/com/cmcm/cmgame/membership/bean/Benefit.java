package com.cmcm.cmgame.membership.bean;

/** A member's tool benefit and how many are left. */
public class Benefit {
    private int num;

    public int getNum() {
        return num;
    }
}
