/*
 * Presenter contract for the video feed, binding the generic presenter type to DrawView.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.mvp.Presenter;

public interface DrawPresenterContract extends Presenter<DrawView> {
}
