package com.weldeza.sports.ads;

/**
 * One event of the device calendar, as read from or written to the calendar provider. Missing
 * values are null.
 */
public final class CalendarEvent {
    public final String title;
    public final String description;
    public final Long startTime;
    public final Long endTime;
    public final Integer id;

    public CalendarEvent(String title, String description, Long startTime, Long endTime, Integer id) {
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.id = id;
    }

    /** The mask names the left-out values (2 description, 8 end, 16 id); those stay null. */
    public CalendarEvent(String title, Long startTime, Long endTime, int mask) {
        this(title, null, startTime, (mask & 8) != 0 ? null : endTime, null);
    }
}
