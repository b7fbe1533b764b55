/*
 * Gson-filled reply of a code and a single reward's type and value; if the data object is missing,
 * getData returns null.
 */
package com.eldaro.http.api.bean;

/** Reply of POST quiz/reward/double: the reward paid once more. */
public class QuizRewardDoubleBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int reward_type;
        /**
         * Parsed as a double, like the values in the quiz reward reply.
         */
        private double reward_value;

        public int getReward_type() {
            return reward_type;
        }

        public double getReward_value() {
            return reward_value;
        }
    }
}
