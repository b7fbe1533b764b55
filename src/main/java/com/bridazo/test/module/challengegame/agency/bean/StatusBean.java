/*
 * Holds a status reply as plain mutable values: an int code, a message string and one DataBean,
 * which in turn holds six independent records that all carry the same eleven fields. No method
 * computes anything. Every getter returns its field as stored, and every setter overwrites it with
 * the argument, so the object's state is simply the last value given to each setter. Data goes in
 * through setData and the DataBean setters and comes back out through getData and the matching
 * getters. No order of calls is enforced, and any field never set keeps the Java default of 0,
 * false or null.
 */
package com.bridazo.test.module.challengegame.agency.bean;

/**
 * Top-level holder with no constructor of its own, so the implicit no-argument constructor creates
 * an instance with code 0 and both references null, and the fields are filled afterwards through
 * the setters.
 */
public class StatusBean {
    /**
     * Numeric status with no range check: setCode accepts any int, negative values included, and
     * getCode returns it unchanged.
     */
    private int code;
    /**
     * Free text beside the code; it stays null until setMessage is called, and setMessage(null)
     * puts it back to null.
     */
    private String message;
    /**
     * Single nested payload, null by default, so a chain such as
     * getData().getOngoingChallengeInfo_10000() throws NullPointerException unless setData was
     * first called with a non-null value.
     */
    private DataBean data;

    /**
     * Returns a primitive, so an unset code reads as 0 and cannot be told apart from a code
     * explicitly set to 0.
     */
    public int getCode() {
        return code;
    }

    /**
     * Overwrites the previous code without validation; after two calls only the second value
     * remains.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored reference, which may be null or an empty string; callers that print or
     * compare it need to handle both.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Hands out the same DataBean object held here, not a copy, so setters called on the returned
     * object change what this StatusBean holds.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given, so the caller and this bean then share one DataBean; passing
     * null removes the payload again.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created with new StatusBean.DataBean() without an outer
     * instance. It groups six record slots whose types differ only by name, and each slot is null
     * until its own setter runs.
     */
    public static class DataBean {
        /**
         * The six fields below are separate references: setting one never touches the rest, so any
         * mix of them may be null at the same time.
         */
        private OngoingChallengeInfo10000Bean ongoingChallengeInfo_10000;
        private OngoingChallengeInfo3000Bean ongoingChallengeInfo_3000;
        private ToJoinChallengeInfo10000Bean toJoinChallengeInfo_10000;
        private ToJoinChallengeInfo3000Bean toJoinChallengeInfo_3000;
        private ToRewardChallengeInfo10000Bean toRewardChallengeInfo_10000;
        private ToRewardChallengeInfo3000Bean toRewardChallengeInfo_3000;

        /**
         * Like every getter in this class, it returns the stored reference unchanged, or null when
         * the matching setter was never called or was given null.
         */
        public OngoingChallengeInfo10000Bean getOngoingChallengeInfo_10000() {
            return ongoingChallengeInfo_10000;
        }

        public OngoingChallengeInfo3000Bean getOngoingChallengeInfo_3000() {
            return ongoingChallengeInfo_3000;
        }

        /**
         * Getters come first and setters follow further down; each pairs by suffix, for example
         * getToJoinChallengeInfo_10000 with setToJoinChallengeInfo_10000.
         */
        public ToJoinChallengeInfo10000Bean getToJoinChallengeInfo_10000() {
            return toJoinChallengeInfo_10000;
        }

        public ToJoinChallengeInfo3000Bean getToJoinChallengeInfo_3000() {
            return toJoinChallengeInfo_3000;
        }

        /**
         * A caller reading several slots has to null-check each one separately, because filling
         * one slot says nothing about the others.
         */
        public ToRewardChallengeInfo10000Bean getToRewardChallengeInfo_10000() {
            return toRewardChallengeInfo_10000;
        }

        public ToRewardChallengeInfo3000Bean getToRewardChallengeInfo_3000() {
            return toRewardChallengeInfo_3000;
        }

        /**
         * All six slot types are distinct classes, so the compiler rejects putting a record built
         * for one slot into another, even though their fields are identical.
         */
        public void setOngoingChallengeInfo_10000(OngoingChallengeInfo10000Bean ongoingChallengeInfo_10000) {
            this.ongoingChallengeInfo_10000 = ongoingChallengeInfo_10000;
        }

        public void setOngoingChallengeInfo_3000(OngoingChallengeInfo3000Bean ongoingChallengeInfo_3000) {
            this.ongoingChallengeInfo_3000 = ongoingChallengeInfo_3000;
        }

        public void setToJoinChallengeInfo_10000(ToJoinChallengeInfo10000Bean toJoinChallengeInfo_10000) {
            this.toJoinChallengeInfo_10000 = toJoinChallengeInfo_10000;
        }

        public void setToJoinChallengeInfo_3000(ToJoinChallengeInfo3000Bean toJoinChallengeInfo_3000) {
            this.toJoinChallengeInfo_3000 = toJoinChallengeInfo_3000;
        }

        /**
         * Replaces only the toRewardChallengeInfo_10000 slot; the record object is stored by
         * reference, so later changes made through the caller's reference show up here too.
         */
        public void setToRewardChallengeInfo_10000(ToRewardChallengeInfo10000Bean toRewardChallengeInfo_10000) {
            this.toRewardChallengeInfo_10000 = toRewardChallengeInfo_10000;
        }

        public void setToRewardChallengeInfo_3000(ToRewardChallengeInfo3000Bean toRewardChallengeInfo_3000) {
            this.toRewardChallengeInfo_3000 = toRewardChallengeInfo_3000;
        }

        /**
         * Record type for the first slot. Its eleven fields and accessors match those of the other
         * five record types one for one, but the six share no supertype, so code that reads them
         * must handle each class separately. A field added here has to be added to all six to keep
         * them alike.
         */
        public static class OngoingChallengeInfo10000Bean {
            /**
             * The id is kept as a String, so two ids must be compared with equals rather than ==,
             * and an unset id is null.
             */
            private String challenge_id;
            /**
             * The date is plain text, so no parsing or format check happens here; ordering or
             * comparing dates is left to callers.
             */
            private String challenge_date;
            /**
             * The int fields from here on start at 0 and the boolean at false, so an unfilled
             * record reads as challenge_valid false with every number zero.
             */
            private int challenge_target;
            private int challenge_category;
            /**
             * Boolean flag; its getter is named isChallenge_valid rather than getChallenge_valid,
             * following the JavaBean naming rule for boolean properties.
             */
            private boolean challenge_valid;
            private int user_join_cost;
            private int user_reward_type;
            private int user_reward_value;
            private int user_challenge_status;
            /**
             * Plain int with no overflow guard; a sum computed by a caller beyond
             * Integer.MAX_VALUE wraps to a negative number before it ever reaches the setter.
             */
            private int total_joined_count;
            private int total_reward_value;

            public String getChallenge_id() {
                return challenge_id;
            }

            public String getChallenge_date() {
                return challenge_date;
            }

            public int getChallenge_target() {
                return challenge_target;
            }

            public int getChallenge_category() {
                return challenge_category;
            }

            /**
             * Returns false both when the flag was set to false and when it was never set, since a
             * primitive boolean has no unset state.
             */
            public boolean isChallenge_valid() {
                return challenge_valid;
            }

            public int getUser_join_cost() {
                return user_join_cost;
            }

            public int getUser_reward_type() {
                return user_reward_type;
            }

            public int getUser_reward_value() {
                return user_reward_value;
            }

            public int getUser_challenge_status() {
                return user_challenge_status;
            }

            public int getTotal_joined_count() {
                return total_joined_count;
            }

            public int getTotal_reward_value() {
                return total_reward_value;
            }

            /**
             * No setter in this record validates or normalises its argument: the value given is
             * exactly the value the matching getter later returns.
             */
            public void setChallenge_id(String challenge_id) {
                this.challenge_id = challenge_id;
            }

            public void setChallenge_date(String challenge_date) {
                this.challenge_date = challenge_date;
            }

            public void setChallenge_target(int challenge_target) {
                this.challenge_target = challenge_target;
            }

            public void setChallenge_category(int challenge_category) {
                this.challenge_category = challenge_category;
            }

            /**
             * Takes a primitive boolean, so null cannot be stored here; the flag is always either
             * true or false.
             */
            public void setChallenge_valid(boolean challenge_valid) {
                this.challenge_valid = challenge_valid;
            }

            public void setUser_join_cost(int user_join_cost) {
                this.user_join_cost = user_join_cost;
            }

            public void setUser_reward_type(int user_reward_type) {
                this.user_reward_type = user_reward_type;
            }

            public void setUser_reward_value(int user_reward_value) {
                this.user_reward_value = user_reward_value;
            }

            public void setUser_challenge_status(int user_challenge_status) {
                this.user_challenge_status = user_challenge_status;
            }

            public void setTotal_joined_count(int total_joined_count) {
                this.total_joined_count = total_joined_count;
            }

            public void setTotal_reward_value(int total_reward_value) {
                this.total_reward_value = total_reward_value;
            }
        }

        /**
         * Same eleven fields and accessors as OngoingChallengeInfo10000Bean, held by the separate
         * ongoingChallengeInfo_3000 slot; values stored here are independent of that record.
         */
        public static class OngoingChallengeInfo3000Bean {
            private String challenge_id;
            private String challenge_date;
            private int challenge_target;
            private int challenge_category;
            /**
             * Defaults to false like the flag in every other record type, so a freshly created
             * instance reports isChallenge_valid() as false.
             */
            private boolean challenge_valid;
            private int user_join_cost;
            private int user_reward_type;
            private int user_reward_value;
            private int user_challenge_status;
            private int total_joined_count;
            private int total_reward_value;

            public String getChallenge_id() {
                return challenge_id;
            }

            public String getChallenge_date() {
                return challenge_date;
            }

            public int getChallenge_target() {
                return challenge_target;
            }

            public int getChallenge_category() {
                return challenge_category;
            }

            /**
             * Boolean getter with the is prefix, matching the other five record types.
             */
            public boolean isChallenge_valid() {
                return challenge_valid;
            }

            public int getUser_join_cost() {
                return user_join_cost;
            }

            public int getUser_reward_type() {
                return user_reward_type;
            }

            public int getUser_reward_value() {
                return user_reward_value;
            }

            public int getUser_challenge_status() {
                return user_challenge_status;
            }

            public int getTotal_joined_count() {
                return total_joined_count;
            }

            public int getTotal_reward_value() {
                return total_reward_value;
            }

            /**
             * A null or empty id is accepted as is; nothing here rejects it.
             */
            public void setChallenge_id(String challenge_id) {
                this.challenge_id = challenge_id;
            }

            public void setChallenge_date(String challenge_date) {
                this.challenge_date = challenge_date;
            }

            public void setChallenge_target(int challenge_target) {
                this.challenge_target = challenge_target;
            }

            public void setChallenge_category(int challenge_category) {
                this.challenge_category = challenge_category;
            }

            public void setChallenge_valid(boolean challenge_valid) {
                this.challenge_valid = challenge_valid;
            }

            public void setUser_join_cost(int user_join_cost) {
                this.user_join_cost = user_join_cost;
            }

            public void setUser_reward_type(int user_reward_type) {
                this.user_reward_type = user_reward_type;
            }

            public void setUser_reward_value(int user_reward_value) {
                this.user_reward_value = user_reward_value;
            }

            public void setUser_challenge_status(int user_challenge_status) {
                this.user_challenge_status = user_challenge_status;
            }

            /**
             * Stores the count unchanged; negative values are not rejected.
             */
            public void setTotal_joined_count(int total_joined_count) {
                this.total_joined_count = total_joined_count;
            }

            public void setTotal_reward_value(int total_reward_value) {
                this.total_reward_value = total_reward_value;
            }
        }

        /**
         * Record type held by the toJoinChallengeInfo_10000 slot. Its fields mirror the other
         * record types exactly, so a change to the field list must be repeated in the other five
         * classes.
         */
        public static class ToJoinChallengeInfo10000Bean {
            private String challenge_id;
            private String challenge_date;
            private int challenge_target;
            private int challenge_category;
            private boolean challenge_valid;
            /**
             * Int with no range check; 0 is both the default and a possible real value, so the
             * getter cannot show whether it was ever set.
             */
            private int user_join_cost;
            private int user_reward_type;
            private int user_reward_value;
            private int user_challenge_status;
            private int total_joined_count;
            private int total_reward_value;

            public String getChallenge_id() {
                return challenge_id;
            }

            public String getChallenge_date() {
                return challenge_date;
            }

            public int getChallenge_target() {
                return challenge_target;
            }

            public int getChallenge_category() {
                return challenge_category;
            }

            /**
             * Returns the stored flag; false when never set.
             */
            public boolean isChallenge_valid() {
                return challenge_valid;
            }

            public int getUser_join_cost() {
                return user_join_cost;
            }

            public int getUser_reward_type() {
                return user_reward_type;
            }

            public int getUser_reward_value() {
                return user_reward_value;
            }

            public int getUser_challenge_status() {
                return user_challenge_status;
            }

            public int getTotal_joined_count() {
                return total_joined_count;
            }

            public int getTotal_reward_value() {
                return total_reward_value;
            }

            /**
             * Overwrites the id reference; strings are immutable, so sharing the reference with
             * the caller cannot let later changes leak in.
             */
            public void setChallenge_id(String challenge_id) {
                this.challenge_id = challenge_id;
            }

            public void setChallenge_date(String challenge_date) {
                this.challenge_date = challenge_date;
            }

            public void setChallenge_target(int challenge_target) {
                this.challenge_target = challenge_target;
            }

            public void setChallenge_category(int challenge_category) {
                this.challenge_category = challenge_category;
            }

            public void setChallenge_valid(boolean challenge_valid) {
                this.challenge_valid = challenge_valid;
            }

            public void setUser_join_cost(int user_join_cost) {
                this.user_join_cost = user_join_cost;
            }

            public void setUser_reward_type(int user_reward_type) {
                this.user_reward_type = user_reward_type;
            }

            public void setUser_reward_value(int user_reward_value) {
                this.user_reward_value = user_reward_value;
            }

            public void setUser_challenge_status(int user_challenge_status) {
                this.user_challenge_status = user_challenge_status;
            }

            public void setTotal_joined_count(int total_joined_count) {
                this.total_joined_count = total_joined_count;
            }

            public void setTotal_reward_value(int total_reward_value) {
                this.total_reward_value = total_reward_value;
            }
        }

        /**
         * Record type held by the toJoinChallengeInfo_3000 slot, with the same eleven fields as
         * its five siblings and no link to them.
         */
        public static class ToJoinChallengeInfo3000Bean {
            private String challenge_id;
            private String challenge_date;
            private int challenge_target;
            private int challenge_category;
            private boolean challenge_valid;
            private int user_join_cost;
            private int user_reward_type;
            private int user_reward_value;
            private int user_challenge_status;
            /**
             * Plain int count starting at 0; nothing increments it, so it changes only through
             * setTotal_joined_count.
             */
            private int total_joined_count;
            private int total_reward_value;

            public String getChallenge_id() {
                return challenge_id;
            }

            public String getChallenge_date() {
                return challenge_date;
            }

            public int getChallenge_target() {
                return challenge_target;
            }

            public int getChallenge_category() {
                return challenge_category;
            }

            public boolean isChallenge_valid() {
                return challenge_valid;
            }

            public int getUser_join_cost() {
                return user_join_cost;
            }

            public int getUser_reward_type() {
                return user_reward_type;
            }

            public int getUser_reward_value() {
                return user_reward_value;
            }

            public int getUser_challenge_status() {
                return user_challenge_status;
            }

            /**
             * Returns the count exactly as last set, or 0 for a record that was never filled.
             */
            public int getTotal_joined_count() {
                return total_joined_count;
            }

            public int getTotal_reward_value() {
                return total_reward_value;
            }

            public void setChallenge_id(String challenge_id) {
                this.challenge_id = challenge_id;
            }

            public void setChallenge_date(String challenge_date) {
                this.challenge_date = challenge_date;
            }

            public void setChallenge_target(int challenge_target) {
                this.challenge_target = challenge_target;
            }

            public void setChallenge_category(int challenge_category) {
                this.challenge_category = challenge_category;
            }

            public void setChallenge_valid(boolean challenge_valid) {
                this.challenge_valid = challenge_valid;
            }

            /**
             * Accepts any int, including zero or negative values, without checks.
             */
            public void setUser_join_cost(int user_join_cost) {
                this.user_join_cost = user_join_cost;
            }

            public void setUser_reward_type(int user_reward_type) {
                this.user_reward_type = user_reward_type;
            }

            public void setUser_reward_value(int user_reward_value) {
                this.user_reward_value = user_reward_value;
            }

            public void setUser_challenge_status(int user_challenge_status) {
                this.user_challenge_status = user_challenge_status;
            }

            public void setTotal_joined_count(int total_joined_count) {
                this.total_joined_count = total_joined_count;
            }

            public void setTotal_reward_value(int total_reward_value) {
                this.total_reward_value = total_reward_value;
            }
        }

        /**
         * Record type held by the toRewardChallengeInfo_10000 slot; identical in shape to the
         * other five, and filled only through its own setters.
         */
        public static class ToRewardChallengeInfo10000Bean {
            private String challenge_id;
            private String challenge_date;
            private int challenge_target;
            private int challenge_category;
            private boolean challenge_valid;
            private int user_join_cost;
            private int user_reward_type;
            private int user_reward_value;
            private int user_challenge_status;
            /**
             * Count and reward totals below are separate ints; nothing here keeps them consistent
             * with each other or with the user_ fields.
             */
            private int total_joined_count;
            private int total_reward_value;

            public String getChallenge_id() {
                return challenge_id;
            }

            public String getChallenge_date() {
                return challenge_date;
            }

            public int getChallenge_target() {
                return challenge_target;
            }

            public int getChallenge_category() {
                return challenge_category;
            }

            public boolean isChallenge_valid() {
                return challenge_valid;
            }

            public int getUser_join_cost() {
                return user_join_cost;
            }

            public int getUser_reward_type() {
                return user_reward_type;
            }

            public int getUser_reward_value() {
                return user_reward_value;
            }

            public int getUser_challenge_status() {
                return user_challenge_status;
            }

            public int getTotal_joined_count() {
                return total_joined_count;
            }

            /**
             * Returns the total as stored; no value is derived from the other fields.
             */
            public int getTotal_reward_value() {
                return total_reward_value;
            }

            public void setChallenge_id(String challenge_id) {
                this.challenge_id = challenge_id;
            }

            public void setChallenge_date(String challenge_date) {
                this.challenge_date = challenge_date;
            }

            public void setChallenge_target(int challenge_target) {
                this.challenge_target = challenge_target;
            }

            public void setChallenge_category(int challenge_category) {
                this.challenge_category = challenge_category;
            }

            public void setChallenge_valid(boolean challenge_valid) {
                this.challenge_valid = challenge_valid;
            }

            public void setUser_join_cost(int user_join_cost) {
                this.user_join_cost = user_join_cost;
            }

            public void setUser_reward_type(int user_reward_type) {
                this.user_reward_type = user_reward_type;
            }

            public void setUser_reward_value(int user_reward_value) {
                this.user_reward_value = user_reward_value;
            }

            /**
             * Status stored as a raw int; no set of allowed values is checked here.
             */
            public void setUser_challenge_status(int user_challenge_status) {
                this.user_challenge_status = user_challenge_status;
            }

            public void setTotal_joined_count(int total_joined_count) {
                this.total_joined_count = total_joined_count;
            }

            public void setTotal_reward_value(int total_reward_value) {
                this.total_reward_value = total_reward_value;
            }
        }

        /**
         * Record type held by the toRewardChallengeInfo_3000 slot; the last of six classes with
         * identical fields, each needing the same edits when the field list changes.
         */
        public static class ToRewardChallengeInfo3000Bean {
            private String challenge_id;
            private String challenge_date;
            private int challenge_target;
            private int challenge_category;
            private boolean challenge_valid;
            private int user_join_cost;
            private int user_reward_type;
            private int user_reward_value;
            private int user_challenge_status;
            private int total_joined_count;
            /**
             * Final field of the record; like the others, it defaults to 0 and changes only
             * through its setter.
             */
            private int total_reward_value;

            public String getChallenge_id() {
                return challenge_id;
            }

            public String getChallenge_date() {
                return challenge_date;
            }

            public int getChallenge_target() {
                return challenge_target;
            }

            public int getChallenge_category() {
                return challenge_category;
            }

            public boolean isChallenge_valid() {
                return challenge_valid;
            }

            public int getUser_join_cost() {
                return user_join_cost;
            }

            public int getUser_reward_type() {
                return user_reward_type;
            }

            public int getUser_reward_value() {
                return user_reward_value;
            }

            /**
             * Returns the raw status int; reading its meaning is left to callers.
             */
            public int getUser_challenge_status() {
                return user_challenge_status;
            }

            public int getTotal_joined_count() {
                return total_joined_count;
            }

            public int getTotal_reward_value() {
                return total_reward_value;
            }

            public void setChallenge_id(String challenge_id) {
                this.challenge_id = challenge_id;
            }

            public void setChallenge_date(String challenge_date) {
                this.challenge_date = challenge_date;
            }

            public void setChallenge_target(int challenge_target) {
                this.challenge_target = challenge_target;
            }

            public void setChallenge_category(int challenge_category) {
                this.challenge_category = challenge_category;
            }

            /**
             * Takes a primitive boolean, so passing a Boolean that is null would throw
             * NullPointerException during unboxing before this method runs.
             */
            public void setChallenge_valid(boolean challenge_valid) {
                this.challenge_valid = challenge_valid;
            }

            public void setUser_join_cost(int user_join_cost) {
                this.user_join_cost = user_join_cost;
            }

            public void setUser_reward_type(int user_reward_type) {
                this.user_reward_type = user_reward_type;
            }

            public void setUser_reward_value(int user_reward_value) {
                this.user_reward_value = user_reward_value;
            }

            public void setUser_challenge_status(int user_challenge_status) {
                this.user_challenge_status = user_challenge_status;
            }

            /**
             * Overwrites the previous count; calling it twice keeps only the second value.
             */
            public void setTotal_joined_count(int total_joined_count) {
                this.total_joined_count = total_joined_count;
            }

            /**
             * The last setter of the last record; it replaces the total with the argument and,
             * like every setter here, returns nothing and has no other effect.
             */
            public void setTotal_reward_value(int total_reward_value) {
                this.total_reward_value = total_reward_value;
            }
        }
    }
}
