package com.cmcm.cmgame.membership.bean;

import com.google.gson.annotations.SerializedName;
import com.weldeza.sports.ads.GameServerResponse;

/** The membership answer: the result block, whether the user is a member and the membership's base. */
public class MemberInfoRes extends GameServerResponse {
    @SerializedName("is_vip")
    private boolean vip;
    @SerializedName("is_first")
    private boolean first;
    @SerializedName("base")
    private Base base = new Base();
    @SerializedName("tool_benefits")
    private Benefit[] toolBenefits;
    private long uid;

    public boolean isVip() {
        return vip;
    }

    public boolean isFirst() {
        return first;
    }

    public Base getBase() {
        return base;
    }

    public Benefit[] getToolBenefits() {
        return toolBenefits;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /** The membership level and the second it ends. */
    public static class Base {
        @SerializedName("level")
        private int level;
        @SerializedName("deadline")
        private long deadline;

        public int getLevel() {
            return level;
        }

        public long getDeadline() {
            return deadline;
        }
    }
}
