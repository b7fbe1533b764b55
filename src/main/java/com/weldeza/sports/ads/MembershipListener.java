/*
 * Receives the parsed membership as the VIP flag, the first flag, the level and the deadline, in
 * that order.
 */
package com.weldeza.sports.ads;

public interface MembershipListener {
    void onMembershipResult(boolean z, boolean z2, int i, long j);
}
