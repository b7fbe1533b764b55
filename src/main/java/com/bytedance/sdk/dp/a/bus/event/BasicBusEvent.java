package com.bytedance.sdk.dp.a.bus.event;

import com.bytedance.sdk.dp.a.bus.BusEvent;

/**
 * Common event base class
 */
public class BasicBusEvent extends BusEvent {
}
