package com.weldeza.sports.ads;

import java.util.List;

/**
 * 事件入口
 *
 */
public final class EventEntry {
    /**
     * Defaults to -1. The loader sets only eventName and rawLine.
     */
    public int columnIndex = -1;
    public String eventName;
    public List<String> fieldNames;
    public String rawLine;

    /**
     * Instantiates a new event entry.
     */
    public EventEntry() {
    }
}
