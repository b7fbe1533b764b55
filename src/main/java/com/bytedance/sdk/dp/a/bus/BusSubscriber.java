/*
 * Callback that EventBus calls once for each event it dispatches.
 */
package com.bytedance.sdk.dp.a.bus;

public interface BusSubscriber {
    void onEvent(BusEvent event);
}
