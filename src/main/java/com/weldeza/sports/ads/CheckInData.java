package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 签到数据结构
 */
public final class CheckInData {
    public String beginDate = "";
    public String eventId = "";
    public List<Integer> rewardCoins = new ArrayList<>();
    public List<Integer> doubleAbleDays = new ArrayList<>();
    public List<Integer> doubledDays = new ArrayList<>();
    public int todayCheckInStatus = 0;
    public int periodCount = 0;
    public int todayDoubleStatus = 0;
    public int todayIndex = 0;
    public int coinValue;
    public int rewardType;
    public int rewardValue;

    public final int sumRewardCoins() {
        int sum = 0;
        for (Integer coin: rewardCoins) {
            sum += coin;
        }
        return sum;
    }

    /**
     * Lists are appended to, never cleared, so use a fresh instance. Parsing twice with a period
     * of 7 leaves 14 entries in each list.
     */
    public final void parseFromJson(JSONObject json) {
        // A missing period, daily_rewards_config or periodic_double_status throws and skips the
        // rest of this block; the fields below still parse.
        try {
            periodCount = json.getInt("period"); // 签到周期
            // Pre-fills each list with periodCount zeros so the set(i, ...) calls stay in range. A
            // period of 0 leaves them empty.
            for (int i = 0; i < periodCount; ++i) {
                rewardCoins.add(0);
                doubleAbleDays.add(0);
                doubledDays.add(0);
            }

            // 每天领取的奖励
            JSONArray array = json.getJSONArray("daily_rewards_config");
            // Entries past periodCount are ignored, days with no entry stay 0, and a non-integer
            // entry counts as 0.
            for (int i = 0; i < array.length() && i < periodCount; ++i) {
                Object data = array.get(i);
                if (data instanceof Integer) {
                    rewardCoins.set(i, (Integer) data);
                } else {
                    rewardCoins.set(i, 0);
                }
            }

            // 指定天数是否可翻倍
            array = json.getJSONArray("periodic_double_status");
            for (int i = 0; i < array.length() && i < periodCount; ++i) {
                Object data = array.get(i);
                if (data instanceof Integer) {
                    doubleAbleDays.set(i, (Integer) data);
                } else {
                    doubleAbleDays.set(i, 0);
                }
            }

            // 指定天数是否已翻倍
            array = json.optJSONArray("double_status");
            // double_status is optional: if it is absent, every day stays 0.
            if (array != null) {
                for (int i = 0; i < array.length() && i < periodCount; ++i) {
                    Object data = array.get(i);
                    if (data instanceof Integer) {
                        doubledDays.set(i, (Integer) data);
                    } else {
                        doubledDays.set(i, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 今天是否已翻倍
            todayDoubleStatus = json.optInt("today_double_status", 0);
            coinValue = json.optInt("coin_value", 0);

            // 签到是否可用
            todayIndex = 0;
            todayCheckInStatus = 0;
            JSONArray array = json.optJSONArray("check_in_status");
            if (array != null) {
                // Today is the last entry of check_in_status, so with three entries todayIndex is
                // 2. An empty array makes getInt(0) throw, so todayCheckInStatus stays 0.
                todayIndex = Math.max(array.length() - 1, 0);
                todayCheckInStatus = array.getInt(todayIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These use opt getters, so they are set even when both blocks above fail.
        eventId = json.optString("event_id", "");
        beginDate = json.optString("begin_date", "");

        rewardType = json.optInt("reward_type", 0);
        rewardValue = json.optInt("reward_value", 0);
    }

    @Override
    public final String toString() {
        return "CheckInData eventId=" + eventId +
                "; todayIndex=" + todayIndex +
                "; todayCheckInStatus=" + todayCheckInStatus +
                "; periodCount=" + periodCount +
                "; rewardCoins=" + rewardCoins.toString() +
                "; doubleAbleDays=" + doubleAbleDays.toString() +
                "; doubledDays=" + doubledDays.toString();
    }
}
