/*
 * Stops a running config download: if the manager's downloader is busy, it sends message 2 to the
 * worker handler and clears busy so a later refresh can start again.
 */
package com.weldeza.sports.ads;

final class CancelDownloadTask implements Runnable {

    final PilotConfigManager manager;
    CancelDownloadTask(PilotConfigManager manager) {
        this.manager = manager;
    }
    @Override
    public final void run() {
        if (manager.configDownloader != null) {
            ConfigDownloader configDownloader = manager.configDownloader;
            if (configDownloader.busy) {
                configDownloader.workerHandler.sendEmptyMessage(2);
                configDownloader.busy = false;
            }
        }
    }
}
