/*
 * Carries a challenge category for a history request. The constructor sets it, and the setter can
 * replace it later.
 */
package com.bridazo.test.module.challengegame.agency.bean;

public class HistoryRequestBean {
    public HistoryRequestBean(int challenge_category) {
        this.challenge_category = challenge_category;
    }

    private int challenge_category;

    public int getChallenge_category() {
        return challenge_category;
    }

    public void setChallenge_category(int challenge_category) {
        this.challenge_category = challenge_category;
    }
}
