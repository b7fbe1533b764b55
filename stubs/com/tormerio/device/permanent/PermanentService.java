/*
 * Stand-in for the keep-alive library's PermanentService: a plain service that, once started, runs
 * the app's start hook and shows the app's notification in the foreground when it gives one. The
 * library's process tricks (assistant process, job and alarm guards) are not rebuilt.
 */
package com.tormerio.device.permanent;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PermanentService extends Service {
    /** The app's hooks: oo() runs once the service has started, o() gives its notification, o0() that notification's id. */
    public interface a {
        void oo();

        Notification o();

        int o0();
    }

    static a listener;

    public static void setListener(a l) {
        listener = l;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null) {
            Notification notification = listener.o();
            if (notification != null) {
                startForeground(listener.o0(), notification);
            }
            listener.oo();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
