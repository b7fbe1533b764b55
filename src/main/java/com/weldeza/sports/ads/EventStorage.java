/*
 * Thin front for saving analytics events. Each instance creates its own EventDbHandler and passes
 * inserts to it. Callback is the type EventDbHandler expects as its query cookie to receive loaded
 * records.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;

public final class EventStorage {

    public EventDbHandler dbHandler;

    public EventStorage() {
        dbHandler = new EventDbHandler();
    }

    public final void insert(AnalyticsEvent event) {
        Logger.i("DA_EventStorage", "insert");
        dbHandler.insertEvent(event);
    }

    public interface Callback {
        void onEventsLoaded(ArrayList<EventRecord> events);
    }
}
