package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.brinotor.dataanalytics.db.EventProvider;
import com.tormerio.app.framework.HSApplication;

import backendstub.Analytics;
import backendstub.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Core events a screen logs are stored by EventProvider and uploaded once there are MinUploadCount of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsUploadTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    /** The stored events of this name (the app also stores its own app_active events). */
    private static int stored() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(EventProvider.getContentUri(), null, "eventName = ?", new String[]{"NewsPage_Viewed"}, null)) {
            return cursor.getCount();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The clock stands still: the inserts, a round's query and its upload finish on their own
        // threads, and no further round starts meanwhile to upload the same events again.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void eventsAreKeptWhileTheUploadFailsThenUploadedAndDeleted() throws Exception {
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        // The provider starts its report schedule when it is first created in a process.
        ReflectionHelpers.setStaticField(EventProvider.class, "initialized", false);
        // The event store is process-wide: earlier tests' screens may have stored events too.
        RuntimeEnvironment.getApplication().getContentResolver().delete(EventProvider.getContentUri(), null, null);
        for (int i = 0; i < 10; i++) {
            AnalyticsEvents.logEvent("NewsPage_Viewed");
        }
        // The upload server is not up: the events stay stored through several report rounds.
        await(() -> stored() == 10);
        // In steps, so each round's query answers, and its upload fails, before the server is up.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(10, stored());

        BackendServer.start(BackendServer.DEFAULT_PORT);
        // One report round (they are 5 s apart); its upload and the deletion run while the clock stands still.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> stored() == 0);
        assertEquals(0, stored());
        assertEquals(10, Analytics.received().stream().filter(event -> event.get("event_name").getAsString().equals("NewsPage_Viewed")).count());
    }
}
