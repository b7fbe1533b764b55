/*
 * Runs when one of the app's activities stops and lowers the manager's started-activity count.
 * Once no activity remains, it unregisters the home-key receiver and ends the session. After a
 * home or back press the session ends at once. Otherwise it starts a timer on the worker handler
 * that ends the session later, and ActivityStartTask cancels that timer if another activity starts
 * first.
 */
package com.weldeza.sports.ads;

public final class ActivityStopTask implements Runnable {
    /**
     * When true, the session ends right away instead of after the timer.
     */
    final boolean backPressed;
    final CommonSessionManager manager;

    public ActivityStopTask(CommonSessionManager manager, boolean backPressed) {
        this.manager = manager;
        this.backPressed = backPressed;
    }

    public final void run() {
        GoldenEyeLogger.debugTagged("CommonSessionMgr", "onActivityStop(), start, activity counter = " + this.manager.activityCounter + ", thread id = " + Thread.currentThread().getId());
        this.manager.activityCounter--;
        // The count is clamped at zero, so an extra stop cannot leave a negative count that would
        // keep the next start from opening a session.
        if (this.manager.activityCounter < 0) {
            this.manager.activityCounter = 0;
            GoldenEyeLogger.error("CommonSessionMgr", "ERROR: activity count < 0 !!!");
        }
        if (this.manager.activityCounter == 0) {
            HomeKeyWatcher homeKeyReceiver = this.manager.homeKeyReceiver;
            // Unregister only when a receiver exists; setting it to null lets ActivityStartTask
            // register a fresh one.
            if (homeKeyReceiver.receiver != null) {
                try {
                    homeKeyReceiver.context.getApplicationContext().unregisterReceiver(homeKeyReceiver.receiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                homeKeyReceiver.receiver = null;
            }
            // After a home or back press there is no delay, so a start that follows always opens a
            // new session.
            if (this.manager.homeKeyReceiver.homeKeyPressed || this.backPressed) {
                this.manager.endSession();
            } else {
                // End the session later unless another activity starts in between
                try {
                    this.manager.sessionTimer.cancel();
                    // A new timer replaces the old one, so only the most recent stop can end the
                    // session.
                    this.manager.sessionTimer = new RepeatingTimer();
                    this.manager.sessionTimer.start(new Runnable() {
                        public final void run() {
                            GoldenEyeLogger.debugTagged("CommonSessionMgr", "Trigger Session_end from timer");
                            GoldenEyeLogger.debugTagged("CommonSessionMgr", "forceEndSession()");
                            // The counter is reset to zero so the next start is seen as the app
                            // coming to the front.
                            manager.activityCounter = 0;
                            manager.endSession();
                        }
                    }, ThreadHub.SingletonHolder.getInstance().workerHandler, 10000);
                } catch (Exception e2) {
                }
            }
        }
        GoldenEyeLogger.debugTagged("CommonSessionMgr", "onActivityStop(), end, activityCounter = " + this.manager.activityCounter + ", isHomeKeyPressed = " + this.manager.homeKeyReceiver.homeKeyPressed + ", isBackPressed = " + this.backPressed + ", thread id = " + Thread.currentThread().getId());
    }
}
