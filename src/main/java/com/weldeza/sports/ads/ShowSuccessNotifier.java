/*
 * Runnable that reports a successful show to the key's loaded listener and frees the key's cache
 * entry. If a second factory is waiting in pendingAdapter and ads are enabled, it also removes the
 * listener and starts loading the waiting factory under the same key.
 */
package com.weldeza.sports.ads;

/**
 * 设置广告成功展示的通知
 */
public final class ShowSuccessNotifier implements Runnable {
    final AdapterManager manager;
    final String key;

    /**
     * @param key 广告的位置
     */
    public ShowSuccessNotifier(AdapterManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    /**
     * 将指定的广告位置的广告状态设置为 ShowSuccess
     */
    public final void run() {
        if (this.manager.loadedListeners.containsKey(this.key)) {
            this.manager.loadedListeners.get(this.key).onShowSuccess();
            this.manager.removeCachedAd(this.key, this.manager.loadedListeners.get(this.key));
            if ((this.manager.pendingAdapter != null) && (AdsManager.getInstance().adsEnabled)) {
                this.manager.removeListener(this.key, this.manager.loadedListeners.get(this.key));
                this.manager.loadAdapter(this.key, this.manager.pendingAdapter);
            }
        }
    }
}
