/*
 * Runnable that calls the manager's onStart and then moves the key from pendingListeners to
 * loadedListeners, storing the listener it was given. This makes the key visible to the Ready,
 * ShowStart, ShowSuccess and Finish notifiers. A key no longer pending, for example one removed by
 * removeListener, is left alone.
 */
package com.weldeza.sports.ads;

import android.support.v4.os.TraceCompat;

/**
 * 将等待中的广告状态转为已加载
 */
public final class PromoteListener implements Runnable {
    final AdapterManager manager;
    final String key;
    final AdapterManager.AdapterListener listener;

    /**
     * @param key 指定manager中加载广告的key
     * @param listener 加载广告的状态
     */
    public PromoteListener(AdapterManager manager, String key, AdapterManager.AdapterListener listener) {
        this.manager = manager;
        this.key = key;
        this.listener = listener;
    }

    /**
     * 启动广告并更新其状态
     */
    @Override
    public final void run() {
        if (this.manager.pendingListeners.containsKey(this.key)) {
            TraceCompat.beginSection("Trace#4" + getClass().getSimpleName());

            try {
                this.manager.onStart();
            } catch (Exception ex) {
            } finally {
                TraceCompat.endSection();
            }
            this.manager.pendingListeners.remove(this.key);
            this.manager.loadedListeners.put(this.key, this.listener);
        }
    }
}
