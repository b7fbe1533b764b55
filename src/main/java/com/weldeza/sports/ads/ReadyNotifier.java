/*
 * Runnable that calls onReady on the loaded listener for its key. A key still in pendingListeners
 * is skipped, so PromoteListener must run first for the call to happen.
 */
package com.weldeza.sports.ads;

/**
 * 通知广告已准备完成
 */
public final class ReadyNotifier implements Runnable {
    final AdapterManager manager;
    final String key;

    /**
     * @param key 广告的位置
     */
    public ReadyNotifier(AdapterManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    /**
     * 将指定的广告位置的广告状态设置为ready
     */
    @Override
    public final void run() {
        if (manager.loadedListeners.containsKey(this.key)) {
            manager.loadedListeners.get(this.key).onReady();
        }
    }
}
