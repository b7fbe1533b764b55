package com.bridazo.test.main.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bridazo.test.R;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.CameraPreview;
import com.weldeza.sports.ads.HealthHistoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A bright camera signal runs the health test to its end; the result page stores the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthTestActivityTest {
    @Test
    public void aBrightSignalRunsTheTestAndTheResultIsStored() {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        int stored = HealthHistoryStore.Companion.getCount();
        HealthTestActivity test = Robolectric.buildActivity(HealthTestActivity.class).setup().get();
        CameraPreview preview = (CameraPreview) ((FrameLayout) test.findViewById(R.id.preview)).getChildAt(0);
        preview.getCallback().onLuminance(255);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(HealthResultActivity.class.getName(), result.getComponent().getClassName());
        Bundle info = result.getBundleExtra("BUNDLE_EXTRA_HEALTH_INFO_BEAN");
        assertNotNull(info.getString("BUNDLE_EXTRA_KEY_PRESSURE"));

        Robolectric.buildActivity(HealthResultActivity.class, result).setup();
        assertEquals(stored + 1, HealthHistoryStore.Companion.getCount());
        assertEquals(info.getInt("BUNDLE_EXTRA_KEY_SCORE"), HealthHistoryStore.latestScore());
    }
}
