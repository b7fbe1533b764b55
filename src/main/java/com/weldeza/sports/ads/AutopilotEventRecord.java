/*
 * Holds one stored event row: its id, its timestamp and the EVENT_JSON text parsed into a
 * JsonObject, with equality and hashing based on the id alone.
 */
package com.weldeza.sports.ads;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AutopilotEventRecord {
    public final long eventId;
    public final long timestamp;
    public final JsonObject json;

    public AutopilotEventRecord(long eventId, String json, long timestamp) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        // Parsing happens at construction, so text that is not a JSON object makes the constructor
        // throw.
        this.json = new JsonParser().parse(json).getAsJsonObject();
    }

    @Override
    public final boolean equals(Object o) {
        if (super.equals(o)) {
            return true;
        }

        if (o instanceof AutopilotEventRecord) {
            AutopilotEventRecord that = (AutopilotEventRecord) o;
            return this.eventId == that.eventId;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Gives the same value as Long.hashCode(eventId) and matches equals, so records act as set
        // or map keys by id.
        return (int) (eventId ^ (eventId >>> 32));
    }
}
