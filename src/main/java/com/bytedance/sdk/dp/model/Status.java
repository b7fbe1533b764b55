/*
 * Holds a single int that starts at 0 and can be read or replaced.
 */
package com.bytedance.sdk.dp.model;

public class Status {

    private int value = 0;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
