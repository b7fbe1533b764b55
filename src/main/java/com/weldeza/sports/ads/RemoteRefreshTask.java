/*
 * Runnable wrapper that calls the manager's refreshRemoteConfig, which posts the download work.
 */
package com.weldeza.sports.ads;

final class RemoteRefreshTask implements Runnable {

    final PilotConfigManager manager;


    RemoteRefreshTask(PilotConfigManager manager) {
        this.manager = manager;
    }
    @Override
    public final void run() {
        manager.refreshRemoteConfig();
    }

}
