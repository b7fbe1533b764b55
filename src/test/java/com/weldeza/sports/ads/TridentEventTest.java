package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.brinotor.dataanalytics.db.EventProvider;
import com.google.gson.JsonObject;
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

/** An event the app logs through Trident (the first start's terminal_info) is stored in the analytics store and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TridentEventTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    private static int stored() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(EventProvider.getContentUri(), null, "eventName = ?", new String[]{"terminal_info"}, null)) {
            return cursor.getCount();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    @Test
    public void tridentEventsAreStoredAndUploaded() throws Exception {
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(EventProvider.class, "initialized", false);
        RuntimeEnvironment.getApplication().getContentResolver().delete(EventProvider.getContentUri(), null, null);
        JsonObject data = new JsonObject();
        data.addProperty("channel", "store");
        // The config's MinUploadCount is 10.
        for (int i = 0; i < 10; i++) {
            new EventLogger2(RuntimeEnvironment.getApplication()).logEvent("terminal_info", data, "");
        }
        await(() -> stored() == 10);
        assertEquals(10, stored());

        BackendServer.start(BackendServer.DEFAULT_PORT);
        await(() -> stored() == 0);
        assertEquals(0, stored());
        assertEquals(10, Analytics.received().stream().filter(event -> event.get("event_name").getAsString().equals("terminal_info")
                && event.get("channel").getAsString().equals("store")).count());
    }
}
