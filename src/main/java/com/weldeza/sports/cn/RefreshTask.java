/*
 * Posted after each remote load, it drops any pending fetch message (code 101) and queues a fresh,
 * non-forced one.
 */
package com.weldeza.sports.cn;

final class RefreshTask implements Runnable {
    final ConfigManager manager;

    RefreshTask(ConfigManager configMgrImpl) {
        this.manager = configMgrImpl;
    }

    @Override
    public final void run() {
        this.manager.handler.removeMessages(101);
        this.manager.scheduleFetch(false);
    }
}
