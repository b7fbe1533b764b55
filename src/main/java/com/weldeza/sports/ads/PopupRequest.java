/*
 * Pooled holder for the popup item passed through the interceptor chain. obtain reuses a released
 * instance or creates a new one. recycle clears popItem and returns the instance to the pool. Both
 * pool calls run under one lock.
 */
package com.weldeza.sports.ads;

import android.support.v4.util.Pools;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

public final class PopupRequest {
    private static final Byte[] POOL_LOCK = new Byte[0];
    /**
     * Keeps at most two idle instances; any further released instances are not kept.
     */
    private static Pools.Pool<PopupRequest> pool = new Pools.SimplePool(2);
    public PopItemBean popItem;

    private PopupRequest() {
    }

    public static PopupRequest obtain() {
        synchronized (POOL_LOCK) {
            PopupRequest acquire = pool.acquire();
            if (acquire != null) {
                return acquire;
            }
            return new PopupRequest();
        }
    }

    public final void recycle() {
        // Cleared before release so a pooled instance does not hold on to the item.
        this.popItem = null;
        synchronized (POOL_LOCK) {
            pool.release(this);
        }
    }
}
