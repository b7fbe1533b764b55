/*
 * No-op MembershipListener base, so subclasses only override the result callback they need.
 */
package com.weldeza.sports.ads;

public abstract class MembershipCallbackAdapter implements MembershipListener {
    @Override
    public void onMembershipResult(boolean isVip, boolean isFirst, int level, long deadline) {
    }
}
