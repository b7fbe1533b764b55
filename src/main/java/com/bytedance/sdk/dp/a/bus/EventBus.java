/*
 * Process-wide event bus. post wraps an event in a tagged Message and sends it to a background
 * HandlerThread, whose BusHandler calls dispatch. dispatch then runs the subscriber loop either on
 * the main thread or directly on the bus thread, as the event's isQueued flag chooses. Subscribers
 * are held in a LIFO view of a LinkedBlockingDeque, so the subscriber registered most recently is
 * notified first. Registering and removing subscribers during delivery does not throw, because
 * that deque's iterator is weakly consistent.
 */
package com.bytedance.sdk.dp.a.bus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingDeque;

public class EventBus {

    /**
     * Message.what tag that isBusMessage checks, together with the type of obj, to tell bus
     * messages apart from others.
     */
    private static final int MSG_DPBUS = 13145200;

    private static volatile EventBus instance;

    private Handler mainHandler;
    private HandlerThread busThread;
    private Handler busHandler;
    Collection<BusSubscriber> subscribers;

    /**
     * Lazy singleton using double-checked locking; the volatile field makes the fully built
     * instance visible to other threads.
     */
    public static EventBus getInstance() {
        if (null == instance) {
            synchronized (EventBus.class) {
                if (null == instance) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    private EventBus() {
        mainHandler = new Handler(Looper.getMainLooper());
        // asLifoQueue turns add into addFirst, so iteration starts from the newest subscriber.
        subscribers = Collections.asLifoQueue(new LinkedBlockingDeque<BusSubscriber>());
        ensureHandler();
    }

    boolean isBusMessage(Message msg) {
        return msg.what == MSG_DPBUS && (msg.obj instanceof BusEvent);
    }

    void dispatch(BusEvent event) {
        Runnable runnable = new DispatchTask(this, event);
        // A queued event is posted to the main looper. Otherwise the subscribers run at once on
        // the bus thread that handled the message.
        if (event.isQueued()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void post(BusEvent event) {
        Message message = Message.obtain();
        message.what = MSG_DPBUS;
        message.obj = event;
        busHandler.sendMessage(message);
    }

    public void register(BusSubscriber subscriber) {
        // A subscriber that is already present is not added again, so it is notified once per
        // event.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /**
     * Creates and starts the bus thread, with priority 5, only when the handler or thread is
     * missing. Calling it again is harmless.
     */
    public synchronized void ensureHandler() {
        if (null == busHandler || null == busThread) {
            busThread = new HandlerThread("DPBus", 5);
            busThread.start();
            busHandler = new BusHandler(this, busThread.getLooper());
        }
    }

    /**
     * Removing a subscriber that is not registered changes nothing, and any Throwable raised here
     * is swallowed.
     */
    public void unregister(BusSubscriber subscriber) {
        try {
            subscribers.remove(subscriber);
        } catch (Throwable ignored) {

        }
    }
}
