/*
 * Gson-filled status reply: a code and a message, then a data block saying whether the quiz is
 * enabled, how many normal and ad plays are left along with the ad cap, an amount, two display
 * messages and the prize list.
 */
package com.eldaro.http.api.bean;

import java.util.List;

/** Reply of GET quiz/status: whether the quiz is open now, the plays left and the prizes. */
public class QuizStatusBean {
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
        /**
         * A missing key parses as false, so the quiz then reads as closed.
         */
        private boolean enabled;
        /**
         * Normal plays and ad plays are counted separately, and max_ad_times is the cap on ad
         * plays.
         */
        private int left_normal_times;
        private int left_ad_times;
        private int max_ad_times;
        private int amount;
        private String period_msg;
        private String share_msg;
        private List<RewardListBean> reward_list;

        public boolean isEnabled() {
            return enabled;
        }

        public int getLeft_normal_times() {
            return left_normal_times;
        }

        public int getLeft_ad_times() {
            return left_ad_times;
        }

        public int getMax_ad_times() {
            return max_ad_times;
        }

        public int getAmount() {
            return amount;
        }

        public String getPeriod_msg() {
            return period_msg;
        }

        public String getShare_msg() {
            return share_msg;
        }

        public List<RewardListBean> getReward_list() {
            return reward_list;
        }

        /**
         * A prize entry: a type and a double value, the same shape as the rewards in the
         * quiz/reward reply.
         */
        public static class RewardListBean {
            private int reward_type;
            private double reward_value;

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }
        }
    }
}
