/*
 * A process-wide singleton that keeps listeners in the order they were added and passes each
 * visibility value to all of them.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners when the game list's window is shown or hidden (a View visibility). */
public final class VisibilityMonitor {
    private static final VisibilityMonitor INSTANCE = new VisibilityMonitor();
    private final List<Listener> listeners = new ArrayList<>();

    public static VisibilityMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // Duplicates are skipped by equals, so a listener hears each notify once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyVisibility(int visibility) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public interface Listener {
        void onVisibilityChanged(int visibility);
    }
}
