/*
 * Notifications that a header or footer view receives as the layout moves through pull, release,
 * refresh and reset.
 */
package com.bytedance.sdk.dp.core.view.refresh;

public interface RefreshStateCallback {

    void onRefreshStart();

    void onPullProgress(float pullDistance, float totalDistance, float releaseDistance);

    void onPullRelease();

    void onReset();
}
