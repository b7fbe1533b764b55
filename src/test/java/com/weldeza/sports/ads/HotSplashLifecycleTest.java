package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bridazo.test.module.splash.HotSplashActivity;
import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The warm start: the hot splash opens only on a return from the background after the configured interval. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class HotSplashLifecycleTest {

    @Test
    public void returningAfterTheIntervalOpensTheHotSplash() {
        HotSplashLifecycle lifecycle = new HotSplashLifecycle();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        lifecycle.onActivityStarted(activity);
        assertNull("a cold start shows no hot splash", shadowOf(activity).getNextStartedActivity());

        lifecycle.onActivityStopped(activity);
        lifecycle.onActivityStarted(activity);
        assertNull("a return within the interval shows none", shadowOf(activity).getNextStartedActivity());

        lifecycle.onActivityStopped(activity);
        HotSplashManager.getInstance().lastFrontToBackTime -= 4 * 60000L;
        lifecycle.onActivityStarted(activity);
        assertEquals(HotSplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
