package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

public final class StateHub {

    /**
     * Duplicates are never added, so each listener is notified once per state.
     */
    private List<Listener> listeners = new ArrayList<Listener>();

    private StateHub() {
    }

    /**
     * Notify all listeners with new state value.
     *
     * @param newState the new state
     */
    public synchronized void notifyState(int newState) {
        // Runs under the lock. Iterates over a copy, so a listener may add or remove listeners from
        // onStateChanged.
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }

    /**
     * Add listener, ignoring null and already added ones.
     *
     * @param listener the listener
     */
    public synchronized void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove listener.
     *
     * @param listener the listener
     */
    public synchronized void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public interface Listener {

        /**
         * State changed.
         *
         * @param newState the new state
         */
        void onStateChanged(int newState);
    }

    /**
     * Holds the singleton instance.
     */
    public static final class Holder {
        /**
         * Gets instance.
         *
         * @return the instance
         */
        public static StateHub getInstance() {
            return INSTANCE;
        }

        /**
         * Created when Holder is first initialized; class initialization makes this thread-safe.
         */
        private static final StateHub INSTANCE = new StateHub();
    }
}
