package com.bytedance.sdk.dp.a.bus.event;

import com.bytedance.sdk.dp.a.bus.BusEvent;

/**
 * a simple event base to dispatch to ui thread
 */
public class SimpleBusEvent extends BusEvent {
}
