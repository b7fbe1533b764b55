package com.weldeza.sports.ads;

import android.app.Activity;

/**
 * Scheduled task that runs showMagicDialog away from the caller's thread. The name labels it in
 * ThreadPoolManager.
 */
public final class ShowMagicDialogTask implements ThreadPoolManager.NamedRunnable {
    final Activity val$activity;
    final MagicDialogManager manager;
    final String val$popId;

    public ShowMagicDialogTask(MagicDialogManager magicDialogManager, Activity activity, String str) {
        manager = magicDialogManager;
        this.val$activity = activity;
        this.val$popId = str;
    }

    @Override
    public final String getTaskName() {
        return "asynShowMagicDialog";
    }

    @Override
    public final void run() {
        manager.showMagicDialog(val$activity, val$popId);
    }
}
