/*
 * Runs when one of the app's activities comes to the front. It first cancels any pending delayed
 * session end. When no activity was counted before, it opens a new session: it registers the
 * home-key receiver, broadcasts the session-start action and clears the recorded ad-click data if
 * the app came back soon after a click. Finally it raises the manager's shared started-activity
 * counter, which ActivityStopTask lowers, so a count of zero means the app is in the background.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.os.SystemClock;

import com.google.gson.JsonObject;

public final class ActivityStartTask implements Runnable {
    final Activity activity;
    final CommonSessionManager manager;

    public ActivityStartTask(CommonSessionManager manager) {
        this.manager = manager;
        this.activity = null;
    }

    public final void run() {
        GoldenEyeLogger.debugTagged("CommonSessionMgr", "onActivityStart(), start, activity = " + String.valueOf(this.activity) + ", thread id = " + Thread.currentThread().getId());
        try {
            // Cancelling first stops the delayed end that ActivityStopTask sets after the last
            // stop, so moving between activities does not end the session.
            this.manager.sessionTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero means no activity was visible, so this start brings the app to the front and opens
        // a new session.
        if (this.manager.activityCounter == 0) {
            HomeKeyWatcher homeKeyReceiver = this.manager.homeKeyReceiver;
            // Reset here so that a home press recorded in the previous session does not end the
            // new one at once.
            homeKeyReceiver.homeKeyPressed = false;
            // Reuse an existing receiver; ActivityStopTask sets it to null after unregistering,
            // and then a fresh one is built here.
            if (homeKeyReceiver.receiver == null) {
                homeKeyReceiver.receiver = homeKeyReceiver.new HomeKeyReceiver();
            }
            try {
                // Registration errors are swallowed so the session still starts if the receiver
                // cannot be registered.
                homeKeyReceiver.context.getApplicationContext().registerReceiver(homeKeyReceiver.receiver, homeKeyReceiver.filter);
            } catch (Throwable th) {
            }
            GoldenEyeLogger.debugTagged("CommonSessionMgr", "onActivityStart(), application goes to front, current time: " + SystemClock.elapsedRealtime() + ", thread id = " + Thread.currentThread().getId());
            GoldenEyeLogger.debugTagged("CommonSessionMgr", "startSession(), start, thread id = " + Thread.currentThread().getId());
            this.manager.broadcast("net.acb.diverse.session.SESSION_START");
            // Milliseconds since the recorded ad click. If no click is recorded the click time is
            // 0, and the check below rejects that case.
            long currentTimeMillis = System.currentTimeMillis() - this.manager.adClickTime;
            // The app returned shortly after an ad click that ended the session
            if (currentTimeMillis > 0 && currentTimeMillis < 600000 && this.manager.adClickTime != 0 && this.manager.sessionEndTime - this.manager.adClickTime > 0 && this.manager.sessionEndTime - this.manager.adClickTime < 2000) {
                // Example: a click at t=1000 ms, a session end at 2500 (1500 ms later, under 2000)
                // and a return at 61000 (60000 ms later, under 600000) pass every check.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("clickToReturnTime", Long.valueOf(currentTimeMillis));
                if (AdsManager.getInstance().isTridentEnabled()) {
                    jsonObject.addProperty("infos", this.manager.adMeta);
                }
                AdKeyRegistry.Holder.getInstance();
                // Clearing the click data means each click is matched against at most one return.
                this.manager.adClickTime = 0;
                this.manager.adEventInfo = null;
                this.manager.adMeta = null;
            }
            GoldenEyeLogger.debugTagged("CommonSessionMgr", "startSession(), stop, thread id = " + Thread.currentThread().getId());
        }
        // The counter is raised after the zero check, so only the first of several started
        // activities opens a session.
        this.manager.activityCounter++;
        GoldenEyeLogger.debugTagged("CommonSessionMgr", "onActivityStart(), end(), activityCounter = " + this.manager.activityCounter + ", thread id = " + Thread.currentThread().getId());
    }
}
