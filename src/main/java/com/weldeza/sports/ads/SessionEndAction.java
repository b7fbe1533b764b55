/*
 * When a session ends, converts the stored elapsed time to whole seconds and tracks a session_end
 * event. EventHandlerCallback uploads that event type promptly, and enqueueEvent tags it with the
 * current session id and then clears the id. On debuggable builds, the decided consent and the
 * country code are also logged.
 */
package com.weldeza.sports.ads;

import android.content.Context;

/**
 * session结束
 */
public final class SessionEndAction implements TridentSessionManager.SessionEndListener {

    final TridentEventTracker tracker;

    public SessionEndAction(TridentEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onSessionEnd() {
        TridentEventTracker eventTracker = this.tracker;
        Context context = eventTracker.context;

        // 会话持续时长（秒）
        long elapsedSeconds = TridentPrefs.getSessionElapsedMillis(context) / 1000L;

        // elapsedSeconds comes from integer division, so for example 65900 ms is sent as 65.0.
        eventTracker.trackEvent(context, "session_end", (double) elapsedSeconds);


        if (DeviceUtils.isDebuggable(context)) {
            Boolean gdprResult = TridentPrefs.getGdprConsent(context);
            if (gdprResult != null) {
                AcbLogger.debug("Autopilot-GDPR", "result - " + TridentPrefs.getGdprConsent(context));
                AcbLogger.debug("Autopilot-GDPR", "country - " + CountryCodeResolver.getInstance().getCountryCode());
            }
        }
    }
}
