/*
 * Logs one event through TridentEventLogger and reads it back from the analytics EventProvider,
 * checking that it was stored with its data and its usage field. The stored helper queries rows
 * named terminal_info and parses each row's event column as a JSON object. The test polls that
 * helper while advancing the main looper's clock, because the event does not appear at once.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.brinotor.dataanalytics.db.EventProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An event the app logs through Trident (the first start's terminal_info) is stored, with its
 * meta fields, in the analytics store that ReportScheduler uploads (AnalyticsUploadTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TridentEventTest {
    private static List<JsonObject> stored() {
        List<JsonObject> events = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(EventProvider.getContentUri(), null, "eventName = ?", new String[]{"terminal_info"}, null)) {
            while (cursor.moveToNext()) {
                events.add(JsonParser.parseString(cursor.getString(cursor.getColumnIndex("event"))).getAsJsonObject());
            }
        }
        return events;
    }

    @Test
    public void aTridentEventIsStoredForUpload() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        JsonObject data = new JsonObject();
        data.addProperty("channel", "store");
        // The third argument is expected back as the stored event's usage field, next to the
        // data's channel.
        new TridentEventLogger(RuntimeEnvironment.getApplication()).logEvent("terminal_info", data, "first_start");
        // Up to 200 rounds, each advancing looper time by 100 ms and sleeping 20 ms. The loop
        // stops once a row appears.
        for (int i = 0; i < 200 && stored().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Exactly one row is expected, so a duplicate store fails here.
        assertEquals(1, stored().size());
        assertEquals("store", stored().get(0).get("channel").getAsString());
        assertEquals("first_start", stored().get(0).get("usage").getAsString());
    }
}
