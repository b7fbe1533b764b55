/*
 * Presenter contract for the grid, typed to GridView, adding no methods.
 */
package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.mvp.Presenter;

public interface GridPresenterContract extends Presenter<GridView> {}
