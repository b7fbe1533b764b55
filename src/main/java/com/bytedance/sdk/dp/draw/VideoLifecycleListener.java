/*
 * Bus subscriber that resumes the adapter's current item on a SimpleBusEvent and pauses it on a
 * BasicBusEvent. Other events, and a missing adapter, are ignored.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.a.bus.BusEvent;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.event.BasicBusEvent;
import com.bytedance.sdk.dp.a.bus.event.SimpleBusEvent;

class VideoLifecycleListener implements BusSubscriber {
    final DrawFragment fragment;

    VideoLifecycleListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(BusEvent event) {
        // SimpleBusEvent is checked first, so an event matching both types resumes playback.
        if (event instanceof SimpleBusEvent) {
            if (fragment.adapter != null) {
                fragment.adapter.resumeCurrent();
            }
        } else if (event instanceof BasicBusEvent) {
            if (fragment.adapter != null) {
                fragment.adapter.pauseCurrent();
            }
        }
    }
}
