/*
 * Runnable that calls onFinish on the loaded listener for its key. A key not in loadedListeners,
 * such as one still pending, is skipped.
 */
package com.weldeza.sports.ads;

/**
 * 广告完成时通知Manager
 */
public final class FinishNotifier implements Runnable {
    final AdapterManager manager;
    final String key;

    /**
     * @param key 广告的位置
     */
    public FinishNotifier(AdapterManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    /**
     * 将指定的广告位置的广告状态设置为 finish
     */
    @Override
    public final void run() {
        if (manager.loadedListeners.containsKey(this.key)) {
            manager.loadedListeners.get(this.key).onFinish();
        }
    }
}
