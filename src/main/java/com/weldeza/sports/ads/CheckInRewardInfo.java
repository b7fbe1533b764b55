/*
 * Holds one mutable check-in reward slot: a coin worth and a DutyPhase, starting at 0 and IDLE.
 * equals and hashCode compare both fields, so two slots with the same phase and worth are equal.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

public final class CheckInRewardInfo {
    public int worth;
    public DutyPhase state;

    public final void setState(DutyPhase state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.state = state;
    }

    public CheckInRewardInfo() {
        this(DutyPhase.IDLE);
    }

    private CheckInRewardInfo(DutyPhase state) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
        this.worth = 0;
    }

    @Override
    public String toString() {
        return "CheckInRewardInfo(state=" + this.state + ", worth=" + this.worth + ")";
    }

    @Override
    public int hashCode() {
        DutyPhase currentState = this.state;
        // Example: a state hash h with worth 5 gives h * 31 + 5; a null state counts as 0.
        return (currentState != null ? currentState.hashCode() : 0) * 31 + this.worth;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CheckInRewardInfo) {
                CheckInRewardInfo info = (CheckInRewardInfo)other;
                // areEqual also treats two null states as equal.
                if (Intrinsics.areEqual(this.state, info.state)) {
                    return this.worth == info.worth;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
