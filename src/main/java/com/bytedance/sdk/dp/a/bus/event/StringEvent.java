package com.bytedance.sdk.dp.a.bus.event;

import com.bytedance.sdk.dp.a.bus.BusEvent;

public final class StringEvent extends BusEvent {

    /**
     * This is the only way to build one. setText returns this for chaining.
     */
    public static StringEvent create() {
        return new StringEvent();
    }

    private String text;

    private StringEvent() {
    }

    public final StringEvent setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * get text
     *
     * @return the text, or null if none was set
     */
    public final String getText() {
        return text;
    }
}
