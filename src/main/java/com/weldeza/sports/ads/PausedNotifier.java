/*
 * Calls removeTask with the controller's current TaskKey on each listener in a snapshot of that
 * controller's listener map.
 */
package com.weldeza.sports.ads;

public final class PausedNotifier implements Runnable {
    final DownloadController controller;

    public PausedNotifier(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        for (DownloadScheduler listener : TaskExecutor2.snapshot(controller.pendingListeners)) {
            listener.removeTask(controller.getDownloadStatus());
        }
    }
}
