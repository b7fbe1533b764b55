/*
 * Session-start hook that calls RtotAlertManager.showAlertIfNeeded with the static appContext, but
 * only while RtotAlertManager.enabled is true.
 */
package com.weldeza.sports.ads;

public final class RtotSessionStartListener implements AutopilotSessionManager.SessionStartListener {
   final RtotAlertManager manager;

   public RtotSessionStartListener(RtotAlertManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onSessionStart() {
      if (RtotAlertManager.enabled) {
         RtotAlertManager.showAlertIfNeeded(RtotAlertManager.appContext);
      }

   }
}
