package com.bridazo.test.module.challengegame.agency.bean;

/**
 * Reply of the challenge join and reward requests: a code, a message and, for a granted reward,
 * the coins paid.
 */
public class RewardBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int reward_value;

        public int getReward_value() {
            return reward_value;
        }
    }
}
