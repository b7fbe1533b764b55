/*
 * Routes named actions to the listeners registered for them and delivers each dispatch on the main
 * thread. Listeners are grouped per action in a Listeners object. register creates a group on
 * first use, and unregister removes a listener from every group and drops any group left empty.
 * dispatch runs delivery inline on the main thread; from another thread it posts delivery to the
 * main handler and blocks the caller until it has run.
 */
package com.weldeza.sports.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MessageDispatcher {
    /**
     * Guarded by its own monitor, while each Listeners group guards its list separately.
     */
    final HashMap<String, Listeners> listeners = new HashMap();

    final class Listeners {
        private final List<MessageListener> callbacks;

        private Listeners() {
            this.callbacks = new ArrayList();
        }

        final void addCallback(MessageListener callBack) {
            synchronized (this.callbacks) {
                if (callBack != null) {
                    // Duplicates are ignored, so a listener registered twice for one action is
                    // called once per dispatch.
                    if (!this.callbacks.contains(callBack)) {
                        this.callbacks.add(callBack);
                    }
                }
            }
        }

        final boolean isEmpty() {
            boolean isEmpty;
            synchronized (this.callbacks) {
                isEmpty = this.callbacks.isEmpty();
            }
            return isEmpty;
        }

        final boolean removeCallback(MessageListener callBack) {
            boolean remove;
            synchronized (this.callbacks) {
                remove = this.callbacks.remove(callBack);
            }
            return remove;
        }

        final void notifyAction(String action) {
            MessageListener[] callBackList;
            synchronized (this.callbacks) {
                // The list is copied under the lock and the callbacks are called outside it, so a
                // callback can register or unregister without a ConcurrentModificationException.
                callBackList = new MessageListener[this.callbacks.size()];
                this.callbacks.toArray(callBackList);
            }
            for (MessageListener callBack : callBackList) {
                callBack.onAction(action);
            }
        }
    }

    /**
     * A null callback is ignored and creates no empty group.
     */
    public final void register(String action, MessageListener callback) {
        if (callback != null) {
            synchronized (this.listeners) {
                Listeners listener = this.listeners.get(action);
                if (listener == null) {
                    listener = new Listeners();
                    this.listeners.put(action, listener);
                }
                listener.addCallback(callback);
            }
        }
    }

    /**
     * The callback is removed from every action it was registered for.
     */
    public final void unregister(MessageListener callback) {
        synchronized (this.listeners) {
            Iterator<Map.Entry<String, Listeners>> iterator = this.listeners.entrySet().iterator();
            while (iterator.hasNext()) {
                Listeners listener = iterator.next().getValue();
                listener.removeCallback(callback);
                if (listener.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    public final void dispatch(final String action) {
        // Always null, so the debug line ends with "null".
        final Reserved extra = null;
        final Runnable task = new Runnable() {
            public final void run() {
                GoldenEyeLogger.debug(action + " " + String.valueOf(extra));
                Listeners listener;
                synchronized (listeners) {
                    listener = listeners.get(action);
                }
                // If no group exists for the action, nothing is delivered.
                if (listener != null) {
                    listener.notifyAction(action);
                }
            }
        };
        // On the main thread the task runs at once, because posting and then waiting on this same
        // thread would never finish.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            // Run on the main thread and block until it has finished
            final Object lock = new Object();
            // The lock is held from before posting until wait releases it, so the main thread's
            // notify cannot come before the caller starts waiting.
            synchronized (lock) {
                try {
                    ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                        public final void run() {
                            task.run();
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    });
                    // If the wait is interrupted, the exception is printed and dispatch returns
                    // without waiting for delivery.
                    lock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
