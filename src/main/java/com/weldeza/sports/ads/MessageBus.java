/*
 * Maps each action name to its listener list; register and unregister, synchronized on the class,
 * change it.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process listeners for named ad SDK actions, such as a vendor SDK finishing its init.
 */
public final class MessageBus {
    private static final Map<String, List<MessageListener>> listeners = new HashMap<>();

    private MessageBus() {
    }

    public static synchronized void register(String action, MessageListener listener) {
        List<MessageListener> list = listeners.get(action);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(action, list);
        }
        // A listener is kept once per action, though it may sit under several actions.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void unregister(MessageListener listener) {
        // Removes the listener from every action; emptied lists stay in the map.
        for (List<MessageListener> list : listeners.values()) {
            list.remove(listener);
        }
    }
}
