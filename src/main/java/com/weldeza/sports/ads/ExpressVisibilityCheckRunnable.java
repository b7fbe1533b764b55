/*
 * Runs one visibility check for an ExpressVisibilityTracker unless the 500 ms throttle timer is
 * running. In that case it sets pendingCheck instead, and ExpressVisibilityThrottleEndRunnable
 * repeats the check when the timer ends.
 */
package com.weldeza.sports.ads;

final class ExpressVisibilityCheckRunnable implements Runnable {
    final ExpressVisibilityTracker tracker;

    ExpressVisibilityCheckRunnable(ExpressVisibilityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        if (tracker.hideTimer != null) {
            //防刷保护
            tracker.pendingCheck = true;
            return;
        }
        ExpressVisibilityTracker.updateVisibility(tracker);
    }
}
