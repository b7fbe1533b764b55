package com.weldeza.sports.ads;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One TABLE_EVENTS row with EVENT_JSON parsed into a JsonObject.
 */
public final class EventRecord2 {
    public final long eventId;
    public final long timestamp;
    public final JsonObject json;

    public EventRecord2(long eventId, String json, long timestamp) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        // Throws if the text is not valid JSON or is not a JSON object.
        this.json = new JsonParser().parse(json).getAsJsonObject();
    }

    @Override
    public final boolean equals(Object o) {
        if (super.equals(o)) {
            return true;
        }

        if (o instanceof EventRecord2) {
            EventRecord2 that = (EventRecord2) o;
            return this.eventId == that.eventId;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return (int) (eventId ^ (eventId >>> 32));
    }
}
