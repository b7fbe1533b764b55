package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

/**
 * Sets up the app's alerts: the RTOT test alert is checked at each session start.
 */
public final class AlertConfig {
    public static void init() {
        RtotAlertManager.appContext = HSApplication.getContext();
        AutopilotSessionManager.getInstance().addSessionStartListener(new RtotSessionStartListener(RtotAlertManager.getInstance()));
    }
}
