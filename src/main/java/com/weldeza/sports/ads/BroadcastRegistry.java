/*
 * A static map, guarded by the class lock, links each handler to its live receiver. Both methods
 * reach the context through AppState, so AppState must already hold a context before either is
 * called.
 */
package com.weldeza.sports.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivers system and session broadcasts to IntentHandlers. Each handler has at most one
 * receiver on the application context; registering again replaces its filter.
 */
public final class BroadcastRegistry {
    /**
     * Handlers are matched by their own equals and hashCode.
     */
    private static final Map<IntentHandler, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastRegistry() {
    }

    public static synchronized void register(final IntentHandler handler, IntentFilter filter) {
        // Removing the old receiver first keeps the earlier filter from staying registered
        // alongside the new one.
        unregister(handler);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.handle(intent);
            }
        };
        receivers.put(handler, receiver);
        // Registering on the application context lets delivery go on after any one activity ends.
        // unregister uses the same context.
        AppState.getContext().getApplicationContext().registerReceiver(receiver, filter);
    }

    public static synchronized void unregister(IntentHandler handler) {
        BroadcastReceiver receiver = receivers.remove(handler);
        // An unknown handler is a no-op.
        if (receiver != null) {
            AppState.getContext().getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
