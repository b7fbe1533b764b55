/*
 * Fluent builder that collects a type, a category and a list of feed items. Its fields are public
 * and are read directly after building.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.model.FeedItem;

import java.util.LinkedList;
import java.util.List;

public class FeedParamsBuilder {
    public List<FeedItem> items;

    public String category;
    public int type;


    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    /**
     * The constructor is private, so instances come only from create().
     */
    private FeedParamsBuilder() {
    }

    public static FeedParamsBuilder create() {
        return new FeedParamsBuilder();
    }

    public FeedParamsBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public FeedParamsBuilder addItem(FeedItem item) {
        // The list is created on the first addItem, so items stays null when nothing was added.
        // hasItems treats null and empty the same way.
        if (items == null) {
            items = new LinkedList<>();
        }
        items.add(item);
        return this;
    }

    public FeedParamsBuilder setCategory(String category) {
        this.category = category;
        return this;
    }
}
