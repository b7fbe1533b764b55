/*
 * When a session starts, stores the current time as the session start and tracks a session_start
 * event. EventHandlerCallback answers that event with a flush 200 ms later when cached events
 * already exist. On debuggable builds, once consent is decided, it also logs the consent result
 * and the country code.
 */
package com.weldeza.sports.ads;

import android.content.Context;

/**
 * session开始
 */
public final class SessionStartAction implements TridentSessionManager.SessionStartListener {

    final TridentEventTracker tracker;

    public SessionStartAction(TridentEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onSessionStart() {
        TridentEventTracker eventTracker = this.tracker;
        Context context = eventTracker.context;

        // session开启，记录开始时间
        TridentPrefs.setSessionStartMillis(context, System.currentTimeMillis());

        eventTracker.trackEvent(context, "session_start", null);

        // Nothing is logged while consent is still undecided.
        if (DeviceUtils.isDebuggable(context)) {
            Boolean gdprResult = TridentPrefs.getGdprConsent(context);
            if (gdprResult != null) {
                AcbLogger.debug("Autopilot-GDPR", "result - " + TridentPrefs.getGdprConsent(context));
                AcbLogger.debug("Autopilot-GDPR", "country - " + CountryCodeResolver.getInstance().getCountryCode());
            }
        }
    }
}
