/*
 * DataHolder with untyped data plus a label, a count and an offset, each set through its own
 * setter.
 */
package com.bytedance.sdk.dp.comment.model;

public class PageDataHolder extends DataHolder<Object> {

    private String label;
    private int count;
    private int offset;

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
