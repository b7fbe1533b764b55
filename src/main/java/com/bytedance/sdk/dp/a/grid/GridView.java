/*
 * View side of the grid; the presenter passes each page to showItems, with null on a failed
 * request.
 */
package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.mvp.BaseViewModel;

import java.util.List;

public interface GridView extends BaseViewModel {
    void showItems(boolean isRefresh, List items);
}
