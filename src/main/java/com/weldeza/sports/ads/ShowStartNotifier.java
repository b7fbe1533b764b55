/*
 * Runnable that calls onShowStart on its key's loaded listener. It does nothing when the key has
 * not been promoted into loadedListeners or has already been removed.
 */
package com.weldeza.sports.ads;

/**
 * 设置广告即将开始被展示状态
 */
public final class ShowStartNotifier implements Runnable {
    final AdapterManager manager;
    final String key;

    /**
     * @param key 广告的位置
     */
    public ShowStartNotifier(AdapterManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    /**
     * 将指定的广告位置的广告状态设置为 show start
     */
    public final void run() {
        if (this.manager.loadedListeners.containsKey(this.key)) {
            this.manager.loadedListeners.get(this.key).onShowStart();
        }
    }
}
