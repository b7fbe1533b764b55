/*
 * Runs on the bus thread's looper. Each message that EventBus.isBusMessage accepts goes to
 * EventBus.dispatch, and any other message is ignored.
 */
package com.bytedance.sdk.dp.a.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BusHandler extends Handler {

    final EventBus bus;

    BusHandler(EventBus bus, Looper looper) {
        super(looper);
        this.bus = bus;
    }

    @Override
    public void handleMessage(Message msg) {
        if (bus.isBusMessage(msg)) {
            bus.dispatch((BusEvent) msg.obj);
        }
    }
}
