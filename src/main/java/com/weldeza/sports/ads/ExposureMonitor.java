package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

/** The game list's exposure checks: each registered listener checks its view when the list moves. */
public final class ExposureMonitor {
    private final List<Listener> listeners = new ArrayList<>();

    public void register(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /** Runs every check (after the list scrolled or was laid out). */
    public void check() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onCheck();
        }
    }

    public interface Listener {
        void onCheck();
    }

    public static final class Holder {
        private static final ExposureMonitor INSTANCE = new ExposureMonitor();

        public static ExposureMonitor getInstance() {
            return INSTANCE;
        }
    }
}
