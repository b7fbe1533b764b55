/*
 * Holds one row read from the Events table: its row id, the event name and the event's JSON text.
 * toString gives a multi-line form for logs.
 */
package com.weldeza.sports.ads;

public final class EventRecord {
    public long id;
    public String name = "";
    public String data = "{}";

    EventRecord(long id, String name, String data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }

    @Override
    public final String toString() {
        return "\n<_id = " + id + "\n"
                + "name = " + name + "\n"
                + data + ">";
    }
}
