/*
 * Keeps two static listener lists, each guarded by its own lock object, so event and state
 * registrations never wait on each other. Listeners are only ever added here, and the two marker
 * interfaces declare no methods.
 */
package com.weldeza.sports.ads;

import java.util.LinkedList;
import java.util.List;

public final class EventStateListenerRegistry {
    private static final Object eventLock = new Object();
    /**
     * Duplicates are allowed: adding the same listener twice stores it twice.
     */
    private static final List<EventListener> eventListeners = new LinkedList();
    private static final Object stateLock = new Object();
    private static final List<StateListener> stateListeners = new LinkedList();

    public interface EventListener {
    }

    public interface StateListener {
    }

    public static void addEventListener(EventListener eventListener) {
        synchronized (eventLock) {
            eventListeners.add(eventListener);
        }
    }

    public static void addStateListener(StateListener stateListener) {
        synchronized (stateLock) {
            stateListeners.add(stateListener);
        }
    }
}
