/*
 * Checks delivery on the shared event bus. Two subscribers are registered and one is removed again
 * before a single post, so the test can see whether removal stops delivery. The test then sleeps
 * in real time and drains the main looper until the kept subscriber has received the event.
 */
package com.bytedance.sdk.dp.a.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    /** A posted event reaches registered subscribers on the main thread; an unregistered one gets nothing. */
    @Test
    public void postReachesRegisteredSubscribersOnly() throws InterruptedException {
        List<BusEvent> got = new ArrayList<>();
        List<BusEvent> gone = new ArrayList<>();
        // Each subscriber is a method reference that appends to its own list, so deliveries can be
        // counted per subscriber.
        BusSubscriber keeper = got::add;
        BusSubscriber leaver = gone::add;
        EventBus bus = EventBus.getInstance();
        bus.register(keeper);
        bus.register(leaver);
        bus.unregister(leaver);

        BusEvent event = new BusEvent();
        bus.post(event);
        // This runs at most 200 rounds of 10 ms, about 2 s in real time, and stops at the first
        // delivery.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The keeper is removed from the shared instance before the asserts, so a failing assert
        // does not leave it registered.
        bus.unregister(keeper);
        assertEquals(1, got.size());
        assertEquals(event, got.get(0));
        assertEquals(0, gone.size());
    }
}
