/*
 * A process-wide singleton that holds session state: a repeating timer, a home-key watcher, an
 * activity counter, and the last ad click with its meta and event info. endSession stamps the end
 * time, broadcasts SESSION_END to this app's own package, and then cancels the timer.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;

public final class CommonSessionManager {
    RepeatingTimer sessionTimer;
    long sessionEndTime;
    String adMeta;
    HomeKeyWatcher homeKeyReceiver;
    long adClickTime;
    int activityCounter;
    HashMap<String, String> adEventInfo;
    private Context context;
    private boolean sessionStarted = false;

    private static CommonSessionManager instance;

    private CommonSessionManager(Context context) {
        this.context = context;
        this.homeKeyReceiver = new HomeKeyWatcher(context);
        this.sessionTimer = new RepeatingTimer();
    }

    /**
     * Created lazily under the class lock from AppState's context; every later call returns that
     * same instance.
     */
    public static synchronized CommonSessionManager getInstance() {
        if (instance == null) {
            Context applicationContext = AppState.getContext();
            instance = new CommonSessionManager(applicationContext);
        }
        return instance;
    }

    final void broadcast(String action) {
        // Any failure while building or sending the intent is swallowed, so broadcast never throws
        // to its caller.
        try {
            GoldenEyeLogger.debugTagged("CommonSessionMgr", "notify session , action: " + String.valueOf(action));
            Intent intent = new Intent(action);
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(this.context.getPackageName());
            // The foreground flag, added only on API 16 and above, lets receivers run at
            // foreground priority.
            if (Build.VERSION.SDK_INT >= 16) {
                intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            }
            this.context.sendBroadcast(intent);
        } catch (Throwable th) {
        }
    }

    final void endSession() {
        // The end time is recorded before the broadcast, so receivers of SESSION_END can already
        // read it.
        this.sessionEndTime = System.currentTimeMillis();
        GoldenEyeLogger.debugTagged("CommonSessionMgr", "endSession(), start, thread id = " + Thread.currentThread().getId());
        broadcast("net.acb.diverse.session.SESSION_END");
        this.sessionTimer.cancel();
        GoldenEyeLogger.debugTagged("CommonSessionMgr", "endSession(), stop, thread id = " + Thread.currentThread().getId());
    }
}
