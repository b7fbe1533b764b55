/*
 * Retry runnable that MembershipManager posts after a failed fetch. It calls fetchMembership with
 * retry turned off, so each request gets at most one retry.
 */
package com.weldeza.sports.ads;

final class MembershipManager$2 implements Runnable {
    final MembershipListener val$listener;

    MembershipManager$2(MembershipListener membershipListener) {
        val$listener = membershipListener;
    }

    @Override
    public final void run() {
        MembershipManager.fetchMembership(val$listener, false);
    }
}
