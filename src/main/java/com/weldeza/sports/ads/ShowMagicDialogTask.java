package com.weldeza.sports.ads;

import android.app.Activity;

/**
 * Scheduled task that runs showMagicDialog away from the caller's thread. The name labels it in
 * ThreadPoolManager.
 */
public final class ShowMagicDialogTask implements ThreadPoolManager.NamedRunnable {
    final Activity activity;
    final MagicDialogManager manager;
    final String popId;

    public ShowMagicDialogTask(MagicDialogManager magicDialogManager, Activity activity, String popId) {
        manager = magicDialogManager;
        this.activity = activity;
        this.popId = popId;
    }

    @Override
    public final String getTaskName() {
        return "asynShowMagicDialog";
    }

    @Override
    public final void run() {
        manager.showMagicDialog(activity, popId);
    }
}
