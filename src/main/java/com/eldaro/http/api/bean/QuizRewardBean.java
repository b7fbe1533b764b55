/*
 * Gson-filled reply holding a status code, a message and a data block with two reward lists.
 * Surprise rewards reuse the normal reward fields by subclassing, so entries in both lists carry
 * an event id, a type and a value.
 */
package com.eldaro.http.api.bean;

import java.util.List;

/** Reply of POST quiz/reward: the rewards paid for the round, each under its event id. */
public class QuizRewardBean {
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
        private List<RewardListBean> reward_list;
        private List<SurpriseRewardListBean> surprise_reward_list;

        public List<RewardListBean> getReward_list() {
            return reward_list;
        }

        public List<SurpriseRewardListBean> getSurprise_reward_list() {
            return surprise_reward_list;
        }

        public static class RewardListBean {
            private String event_id;
            private int reward_type;
            /**
             * The value is a double, so fractional amounts parse without losing their decimal
             * part.
             */
            private double reward_value;

            public String getEvent_id() {
                return event_id;
            }

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }
        }

        /**
         * Adds no fields; it only gives the surprise list its own element type.
         */
        public static class SurpriseRewardListBean extends RewardListBean {
        }
    }
}
