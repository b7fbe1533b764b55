/*
 * Interface with an enabled check and two Gson request bodies. One carries a user id; the other
 * carries a VIP deadline and card type, with isVip always serialized as true.
 */
package com.weldeza.sports.ads;

import com.google.gson.annotations.SerializedName;

public interface MembershipService {
    boolean isEnabled();

    public static final class UserIdRequest {
        @SerializedName("userId")
        private String userId;

        public UserIdRequest(String str) {
            this.userId = str;
        }
    }

    public static final class VipInfoRequest {
        @SerializedName("cardType")
        private String cardType;
        @SerializedName("deadline")
        private long deadline;
        @SerializedName("isVip")
        private boolean isVip = true;

        public VipInfoRequest(long j, String str) {
            this.deadline = j;
            this.cardType = str;
        }
    }
}
