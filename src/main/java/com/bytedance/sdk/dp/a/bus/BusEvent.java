package com.bytedance.sdk.dp.a.bus;

import java.util.Locale;

/**
 * Event base class
 */
public class BusEvent {

    private boolean queued = true;
    private long enqueueTime = 0;
    private long dispatchTime = 0;

    /**
     * If the event should be dispatched to ui thread.
     *
     * @return default is true
     */
    public boolean isQueued() {
        // When true, dispatch moves to the main thread. Otherwise subscribers run on the bus
        // thread.
        return queued;
    }

    /**
     * Send the event to run in queue
     */
    public void enqueue() {
        // enqueue always forces main-thread dispatch.
        queued = true;
        enqueueTime = System.currentTimeMillis();
        EventBus.getInstance().post(this);
    }

    void markDispatched() {
        // Only the first dispatch is kept, though every subscriber triggers this call.
        if (dispatchTime == 0) {
            dispatchTime = System.currentTimeMillis();
        }
    }

    @Override
    public String toString() {
        // Shows milliseconds from enqueue to first dispatch. It stays negative until the event is
        // dispatched.
        return String.format(Locale.getDefault(), "(:IN-QUEUE %d)",
                dispatchTime - enqueueTime);
    }
}
