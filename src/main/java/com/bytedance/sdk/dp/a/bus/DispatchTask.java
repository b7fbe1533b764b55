/*
 * Delivers one event to each subscriber in the bus collection, in that collection's iteration
 * order. A subscriber that throws is logged, and the loop goes on to the rest.
 */
package com.bytedance.sdk.dp.a.bus;

import com.bytedance.sdk.dp.utils.Logger;

class DispatchTask implements Runnable {

    final EventBus bus;
    final BusEvent event;

    DispatchTask(EventBus bus, BusEvent event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public void run() {
        for (BusSubscriber s : bus.subscribers) {
            try {
                // markDispatched keeps only the first timestamp, so calling it again for each
                // subscriber leaves the measured queue time unchanged.
                event.markDispatched();
                s.onEvent(event);
            } catch (Throwable th) {
                Logger.error("DPBus", "dpbus handle error: ", th);
            }
        }
    }
}
