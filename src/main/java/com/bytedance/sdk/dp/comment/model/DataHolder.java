/*
 * Generic holder that pairs one data value with a type code, a title and a subtitle; the
 * subclasses only fix the data type.
 */
package com.bytedance.sdk.dp.comment.model;

/**
 * 请求数据
 *
 * @param <T> 数据对象
 */
public class DataHolder<T> {

    /**
     * Starts at -1, so a fresh holder is not the default type; isDefaultType is true only after
     * setType(0).
     */
    private int type = -1;
    private String title;
    private String subtitle;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getData() {
        return data;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefaultType() {
        return getType() == 0;
    }
}
