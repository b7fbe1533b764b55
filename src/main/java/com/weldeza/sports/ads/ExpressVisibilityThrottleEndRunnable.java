/*
 * Ends the tracker's 500 ms throttle window. It clears hideTimer so that checks run directly
 * again, then runs the one check deferred during the window, if there was one.
 */
package com.weldeza.sports.ads;

final class ExpressVisibilityThrottleEndRunnable implements Runnable {
    final ExpressVisibilityTracker tracker;

    ExpressVisibilityThrottleEndRunnable(ExpressVisibilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // Cleared before updateVisibility, which starts a fresh timer itself. pendingCheck is
        // reset only after that call.
        tracker.hideTimer = null;
        if (tracker.pendingCheck) {
            ExpressVisibilityTracker.updateVisibility(tracker);
            tracker.pendingCheck = false;
        }
    }
}
