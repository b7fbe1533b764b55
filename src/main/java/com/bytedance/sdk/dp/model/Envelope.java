/*
 * Wraps a timestamp, a Status and an EventHolder payload in plain get/set pairs with no
 * validation. Status and data stay null, and timestamp stays 0, until they are set.
 */
package com.bytedance.sdk.dp.model;

public class Envelope {

    private long timestamp;
    private Status status;
    private EventHolder data;

    public EventHolder getData() {
        return data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setData(EventHolder data) {
        this.data = data;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Status getStatus() {
        return status;
    }
}
