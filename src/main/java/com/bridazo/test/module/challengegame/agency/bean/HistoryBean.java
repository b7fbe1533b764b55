/*
 * Holds a challenge-history reply, with a status code and message wrapped around a data block.
 * That block has the user's highest commit, total joins and total reward, plus a list with one
 * entry per past challenge: its id, date, category, reward type and value, join count, total
 * reward and the user's status in it. Every type is a plain mutable holder with one getter and
 * setter per field and no checks or logic. Int fields read 0 and object fields read null until
 * set.
 */
package com.bridazo.test.module.challengegame.agency.bean;

import java.util.List;

public class HistoryBean {

    /**
     * Stays 0 until setCode is called, so a reply that never set it cannot be told apart from one
     * that set 0.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static, so it can be built and filled on its own without an enclosing HistoryBean instance.
     */
    public static class DataBean {

        private int user_highest_commit;
        private int user_total_joined_count;
        private int user_total_reward_value;
        /**
         * Null until setHistory_list is called. The setter keeps the given list reference itself,
         * so later changes to that list show through this getter.
         */
        private List<HistoryListBean> history_list;

        public List<HistoryListBean> getHistory_list() {
            return history_list;
        }

        public int getUser_highest_commit() {
            return user_highest_commit;
        }

        public int getUser_total_joined_count() {
            return user_total_joined_count;
        }

        public int getUser_total_reward_value() {
            return user_total_reward_value;
        }

        public void setHistory_list(List<HistoryListBean> history_list) {
            this.history_list = history_list;
        }

        public void setUser_highest_commit(int user_highest_commit) {
            this.user_highest_commit = user_highest_commit;
        }

        public void setUser_total_joined_count(int user_total_joined_count) {
            this.user_total_joined_count = user_total_joined_count;
        }

        public void setUser_total_reward_value(int user_total_reward_value) {
            this.user_total_reward_value = user_total_reward_value;
        }

        /**
         * One past challenge. It is static, so instances need no enclosing DataBean.
         */
        public static class HistoryListBean {

            private int challenge_category;
            /**
             * The date is kept as the raw String it was set with, and nothing here parses it. The
             * id is a String too, the same type JoinRequestBean and RewardRequestBean take.
             */
            private String challenge_date;
            private String challenge_id;
            private int reward_type;
            private int reward_value;
            private int total_join_count;

            public int getChallenge_category() {
                return challenge_category;
            }

            public String getChallenge_date() {
                return challenge_date;
            }

            public String getChallenge_id() {
                return challenge_id;
            }

            public int getReward_type() {
                return reward_type;
            }

            public int getReward_value() {
                return reward_value;
            }

            public int getTotal_join_count() {
                return total_join_count;
            }

            public int getTotal_reward_value() {
                return total_reward_value;
            }

            public int getUser_challenge_status() {
                return user_challenge_status;
            }

            public void setChallenge_category(int challenge_category) {
                this.challenge_category = challenge_category;
            }

            public void setChallenge_date(String challenge_date) {
                this.challenge_date = challenge_date;
            }

            public void setChallenge_id(String challenge_id) {
                this.challenge_id = challenge_id;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setReward_value(int reward_value) {
                this.reward_value = reward_value;
            }

            public void setTotal_join_count(int total_join_count) {
                this.total_join_count = total_join_count;
            }

            public void setTotal_reward_value(int total_reward_value) {
                this.total_reward_value = total_reward_value;
            }

            public void setUser_challenge_status(int user_challenge_status) {
                this.user_challenge_status = user_challenge_status;
            }

            /**
             * These two fields are declared after the accessors that use them. Java field scope
             * covers the whole class body, so the order has no effect.
             */
            private int total_reward_value;
            private int user_challenge_status;
        }
    }
}
