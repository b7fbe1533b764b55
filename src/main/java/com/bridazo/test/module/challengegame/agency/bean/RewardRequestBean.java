/*
 * Carries a challenge id and the user's commit value for a reward request. The constructor sets
 * both, and the setters replace them without checks, so any int, including zero or a negative, is
 * stored unchanged.
 */
package com.bridazo.test.module.challengegame.agency.bean;

public class RewardRequestBean {
    public RewardRequestBean(String challenge_id, int user_commit_value) {
        this.challenge_id = challenge_id;
        this.user_commit_value = user_commit_value;
    }

    private String challenge_id;
    private int user_commit_value;

    public String getChallenge_id() {
        return challenge_id;
    }

    public int getUser_commit_value() {
        return user_commit_value;
    }

    public void setChallenge_id(String challenge_id) {
        this.challenge_id = challenge_id;
    }

    public void setUser_commit_value(int user_commit_value) {
        this.user_commit_value = user_commit_value;
    }
}
