/*
 * Shows a short toast on the manager's app context saying the config fetch failed and asking the
 * user to check the network.
 */
package com.weldeza.sports.ads;

import android.widget.Toast;

final class NetworkErrorToast implements Runnable {
     final PilotConfigManager manager;
    NetworkErrorToast(PilotConfigManager manager) {
        this.manager = manager;
    }
    @Override
    public final void run() {
        Toast.makeText(manager.appContext, "Autopilot config fetch failed, please check network!", 0).show();
    }
}
