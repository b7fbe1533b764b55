/*
 * Session-start callback that records main_app_open. In debuggable builds it first posts a short
 * toast showing the first two characters of the installation UUID.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public final class AutopilotSessionStartListener implements AutopilotSessionManager.SessionStartListener {
    final Autopilot autopilot;
    final Context context;

    public AutopilotSessionStartListener(Autopilot autopilot, Context context) {
        this.autopilot = autopilot;
        this.context = context;
    }

    @Override
    public final void onSessionStart() {
        if (DeviceUtils.isDebuggable(context)) {
            final String deviceId = AutopilotPrefs.getInstallationUuid(context);
            // The toast is posted to the context's main looper so it is shown on the main thread.
            // substring(0, 2) needs a stored UUID of at least two characters.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(context, "device_id前两位为: " + deviceId.substring(0, 2) + "...", Toast.LENGTH_SHORT).show();
                }
            });
        }
        autopilot.trackMainAppOpen(context);
    }
}
