package com.bytedance.sdk.dp.a.bus.event;

import com.bytedance.sdk.dp.a.bus.BusEvent;

/**
 * Setters return this for chaining. Until set, the fields are false, 0 and 0.
 */
public class MetricsEvent extends BusEvent {

    private boolean enabled;
    private long delayMs;
    private int count;

    public MetricsEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public MetricsEvent setDelayMs(long delayMs) {
        this.delayMs = delayMs;
        return this;
    }

    public MetricsEvent setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public long getDelayMs() {
        return delayMs;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
