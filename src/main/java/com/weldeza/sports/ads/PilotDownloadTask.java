/*
 * Starts a config download on the manager's ConfigDownloader unless one is already running, and
 * installs a new ConfigDownloadCallback as its listener; the steps match the task posted by
 * refreshRemoteConfig.
 */
package com.weldeza.sports.ads;

import android.os.Handler;

final class PilotDownloadTask implements Runnable {

    final PilotConfigManager manager;
    PilotDownloadTask(PilotConfigManager manager) {
        this.manager = manager;
    }
    @Override // java.lang.Runnable
    public final void run() {
        AutopilotStaticLogger.d("SafeBox Log RemoteConfig refreshRemotePilotConfig start download :" + System.currentTimeMillis());
        ConfigDownloader downloader = this.manager.configDownloader;
        ConfigDownloadCallback callback = new ConfigDownloadCallback(this.manager);
        AutopilotStaticLogger.d("SafeBox Log:" + System.currentTimeMillis());
        // only one download runs at a time
        if (!downloader.busy) {
            downloader.busy = true;
            // The Handler binds to the looper of the thread running this task.
            downloader.mainHandler = new Handler();
            downloader.listener = callback;
            AutopilotStaticLogger.verbose("Prepare to Download ---------------------- >>>>>>>>>>>>>>");
            // busy is set before message 1 is queued, so an overlapping run skips.
            downloader.workerHandler.sendMessage(downloader.workerHandler.obtainMessage(1));
        }
    }
}
