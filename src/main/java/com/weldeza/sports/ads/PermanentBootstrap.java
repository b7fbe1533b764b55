/*
 * Holds the process-wide keep-alive setup in static fields and starts the keep-alive service.
 * initPermanentService stores the config and hooks and passes the hooks to PermanentService.
 * refreshNotification reads the stored hooks, so it does nothing until initPermanentService has
 * run. PermanentConfig is built with its Builder.
 */
package com.weldeza.sports.ads;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.permanent.PermanentService;

/**
 * Keeps the keep-alive config and the app's hooks; keepAlive starts PermanentService. The config's
 * keep-alive methods are recorded for the library, not carried out here.
 */
public final class PermanentBootstrap {
    static PermanentConfig config;
    static PermanentService.a listener;

    public static void initPermanentService(PermanentConfig permanentConfig, PermanentService.a hooks) {
        config = permanentConfig;
        listener = hooks;
        PermanentService.setListener(hooks);
    }

    public static void keepAlive() {
        Context context = HSApplication.getContext();
        // startService can throw, for example when background starts are refused. The exception is
        // only printed, so keepAlive never throws to its caller.
        try {
            context.startService(new Intent(context, PermanentService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the hooks' current notification again, or removes it when they give none. */
    public static void refreshNotification() {
        // Without hooks from initPermanentService there is nothing to show or cancel.
        if (listener == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = listener.o();
        if (notification != null) {
            manager.notify(listener.o0(), notification);
        } else {
            manager.cancel(listener.o0());
        }
    }

    public static final class PermanentConfig {
        boolean assistantProcess;
        boolean foregroundActivity;
        boolean jobSchedule;
        boolean proxyGuardByAlarm;
        boolean oreoOptimization;

        public static final class Builder {
            /**
             * Every setter writes into this one config, and build returns that same object.
             * Builder calls made after build still change the config that was already handed out.
             */
            private final PermanentConfig config = new PermanentConfig();

            public Builder assistantProcess() {
                config.assistantProcess = true;
                return this;
            }

            /**
             * The no-argument setters can only switch a flag on, but this one can also switch it
             * off.
             */
            public Builder foregroundActivity(boolean enable) {
                config.foregroundActivity = enable;
                return this;
            }

            public Builder jobSchedule() {
                config.jobSchedule = true;
                return this;
            }

            public Builder proxyGuardByAlarm(boolean enable) {
                config.proxyGuardByAlarm = enable;
                return this;
            }

            public Builder oreoOptimization() {
                config.oreoOptimization = true;
                return this;
            }

            public PermanentConfig build() {
                return config;
            }
        }
    }
}
