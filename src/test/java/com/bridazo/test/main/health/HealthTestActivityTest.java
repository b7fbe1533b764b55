/*
 * Drives the health test from camera signal to stored history. It first sets both static contexts
 * to the Robolectric application and notes how many results are already stored. A maximal
 * luminance is fed to the preview's callback, and the main looper's clock is moved ahead so the
 * timed test completes without real waiting. The test screen must then start the result page with
 * a bundle of readings. Building that page adds exactly one stored entry whose score matches the
 * bundle. The history screen, laid out by hand, shows the readings in its first row.
 */
package com.bridazo.test.main.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bridazo.test.R;
import com.bridazo.test.main.health.view.HealthStatusItemView;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.CameraPreview;
import com.weldeza.sports.ads.HealthHistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A bright camera signal runs the health test to its end; the result page stores the result, and the history lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthTestActivityTest {
    @Test
    public void aBrightSignalRunsTheTestAndTheResultIsStored() {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        // The count is read before the run so the later check is relative and holds even if
        // earlier tests left entries behind.
        int stored = HealthHistoryStore.Companion.getCount();
        HealthTestActivity test = Robolectric.buildActivity(HealthTestActivity.class).setup().get();
        CameraPreview preview = (CameraPreview) ((FrameLayout) test.findViewById(R.id.preview)).getChildAt(0);
        // 255 is the top of the 8-bit luminance range, the brightest signal the callback can
        // receive.
        preview.getCallback().onLuminance(255);
        // idleFor advances the looper's clock by nine seconds and runs every message that falls
        // due on the way, including the test's delayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        // The test screen must have started exactly this result page by the end of those nine
        // seconds.
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(HealthResultActivity.class.getName(), result.getComponent().getClassName());
        Bundle info = result.getBundleExtra("BUNDLE_EXTRA_HEALTH_INFO_BEAN");
        assertNotNull(info.getString("BUNDLE_EXTRA_KEY_PRESSURE"));

        Robolectric.buildActivity(HealthResultActivity.class, result).setup();
        assertEquals(stored + 1, HealthHistoryStore.Companion.getCount());
        assertEquals(info.getInt("BUNDLE_EXTRA_KEY_SCORE"), HealthHistoryStore.latestScore());

        // The history lists it first, each reading under its own title.
        HealthHistoryActivity history = Robolectric.buildActivity(HealthHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.healthHistoryRecyclerView);
        // measure(0, 0) passes UNSPECIFIED specs; with the explicit 480 by 4000 layout after it,
        // the RecyclerView creates its rows, which getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View row = list.getChildAt(0);
        // The two arrays are parallel: the item view at items[i] must carry the title at
        // titles[i].
        int[] items = {R.id.bu3, R.id.bub, R.id.bum, R.id.btr};
        int[] titles = {R.string.health_title_heart_rate, R.string.health_title_pressure, R.string.health_title_SpO2, R.string.health_title_breath_rate};
        for (int i = 0; i < items.length; i++) {
            HealthStatusItemView item = row.findViewById(items[i]);
            assertEquals(history.getString(titles[i]), item.getTitleHealthItem().getText().toString());
        }
        // The pressure item shows the same text the test screen put in the bundle.
        assertEquals(info.getString("BUNDLE_EXTRA_KEY_PRESSURE"), ((HealthStatusItemView) row.findViewById(R.id.bub)).getDataHealthItem().getText().toString());
    }
}
