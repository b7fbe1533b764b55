/*
 * Forwards activity starts, activity stops and ad clicks to a session content provider from the
 * worker thread. It tracks whether a session is active by listening for the session-start and
 * session-end broadcasts. Each notify method only posts a task to the worker handler, so calls
 * return at once and the provider calls run in posting order. On a session start it reports device
 * info from the main process only; on a session end it schedules a flush of ad chance data, which
 * the next broadcast cancels if it has not yet run.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.HashMap;

public final class SessionEvents {
    /**
     * Written by the broadcast handler and read through isSessionActive; volatile makes each write
     * visible to other threads.
     */
    private static volatile boolean sessionActive = false;
    /**
     * The pending flush set after a session end; the next start or end broadcast cancels it and
     * sets it to null.
     */
    private static RepeatingTimer sessionTimer = null;

    public static synchronized void notifyActivityStart(final Activity activity) {
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            public final void run() {
                GoldenEyeLogger.infoTagged("CommonSessionUtils", "--------- onActivityStart() start, activity = " + String.valueOf(activity) + ", thread id = " + Thread.currentThread().getId());
                ProviderCaller.callProvider(CommonSessionUri.getSessionUri(AppState.getContext()), "METHOD_ON_ACTIVITY_START", null);
                GoldenEyeLogger.infoTagged("CommonSessionUtils", "--------- onActivityStart() end, activity = " + String.valueOf(activity) + ", thread id = " + Thread.currentThread().getId());
            }
        });
    }

    public static synchronized void notifyActivityStop(final Activity activity, final boolean isFinishing) {
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            public final void run() {
                GoldenEyeLogger.infoTagged("CommonSessionUtils", "--------- onActivityStop() start, activity = " + String.valueOf(activity) + ", thread id = " + Thread.currentThread().getId());
                Bundle bundle = new Bundle();
                // The activity's finishing flag is sent under the back-pressed key.
                bundle.putBoolean("EXTRA_IS_BACK_PRESSED", isFinishing);
                ProviderCaller.callProvider(CommonSessionUri.getSessionUri(AppState.getContext()), "METHOD_ON_ACTIVITY_STOP", bundle);
                GoldenEyeLogger.infoTagged("CommonSessionUtils", "--------- onActivityStop() end, activity = " + String.valueOf(activity) + ", thread id = " + Thread.currentThread().getId());
            }
        });
    }

    public static synchronized void notifyAdClick(final HashMap<String, String> adEventInfo, final String adMeta, final long adClickTime) {
        ThreadHub.SingletonHolder.getInstance().workerHandler.post(new Runnable() {
            public final void run() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_AD_EVENT_INFO", adEventInfo);
                bundle.putString("EXTRA_AD_META", adMeta);
                bundle.putLong("EXTRA_AD_CLICK_TIME", adClickTime);
                // Each click posts its own task, so the provider receives clicks in the order they
                // were reported.
                ProviderCaller.callProvider(CommonSessionUri.getSessionUri(AppState.getContext()), "METHOD_UPDATE_AD_CLICK_TIME", bundle);
            }
        });
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void registerSessionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.acb.diverse.session.SESSION_START");
        intentFilter.addAction("net.acb.diverse.session.SESSION_END");
        BroadcastRegistry.register(new IntentHandler() {
            public final void handle(Intent intent) {
                // Any action other than start, including end, marks the session inactive.
                sessionActive = "net.acb.diverse.session.SESSION_START".equals(intent.getAction());
                // Every broadcast cancels a pending flush, so an end quickly followed by a start
                // drops the flush.
                if (sessionTimer != null) {
                    sessionTimer.cancel();
                    sessionTimer = null;
                }
                if (sessionActive) {
                    // Device info is reported only from the main process; other processes only
                    // record the state.
                    if (ProcessUtils.isMainProcess(AppState.getContext())) {
                        AcbEventReporter.reportDeviceInfo();
                        return;
                    }
                    return;
                }
                // A new timer is built for each session end and posts the flush to the main
                // handler.
                sessionTimer = new RepeatingTimer();
                sessionTimer.schedule(5000, 0, false, ThreadHub.SingletonHolder.getInstance().mainHandler, new Runnable() {
                    public final void run() {
                        AdChanceTracker.flushActiveChances();
                        NoOpHelper.flush();
                    }
                });
            }
        }, intentFilter);
    }
}
