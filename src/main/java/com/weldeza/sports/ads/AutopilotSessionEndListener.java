/*
 * Session-end callback that records a main_app_close event, with the session duration, through the
 * given Autopilot and context.
 */
package com.weldeza.sports.ads;

import android.content.Context;

public final class AutopilotSessionEndListener implements AutopilotSessionManager.SessionEndListener {
    final Autopilot autopilot;
    final Context context;

    public AutopilotSessionEndListener(Autopilot autopilot, Context context) {
        this.autopilot = autopilot;
        this.context = context;
    }

    @Override
    public final void onSessionEnd() {
        autopilot.trackMainAppClose(context);
    }
}
