/*
 * Carries the two values for joining a challenge: a String id, the same type the history entries
 * use, and an int category, the same type HistoryRequestBean uses. Both are set by the constructor
 * and stored without checks, so a null id stays null.
 */
package com.bridazo.test.module.challengegame.agency.bean;

public class JoinRequestBean {
    public JoinRequestBean(String challenge_id, int challenge_category) {
        this.challenge_id = challenge_id;
        this.challenge_category = challenge_category;
    }

    private String challenge_id;
    private int challenge_category;

    public int getChallenge_category() {
        return challenge_category;
    }

    public String getChallenge_id() {
        return challenge_id;
    }

    public void setChallenge_category(int challenge_category) {
        this.challenge_category = challenge_category;
    }

    public void setChallenge_id(String challenge_id) {

        this.challenge_id = challenge_id;
    }
}
