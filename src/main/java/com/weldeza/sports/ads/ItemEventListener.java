/*
 * Callbacks for item exposure and clicks, given view type and category.
 */
package com.weldeza.sports.ads;

public interface ItemEventListener {
    void onItemExposed(int viewType, String cateGory);

    void onItemClick(int viewType, String cateGory);
}
