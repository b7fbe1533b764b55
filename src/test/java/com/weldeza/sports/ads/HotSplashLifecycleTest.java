/*
 * Drives HotSplashLifecycle by hand through onActivityStarted and onActivityStopped, then reads
 * Robolectric's next started activity to see whether a hot splash was launched. The interval is
 * crossed by moving HotSplashManager's shared lastFrontToBackTime four minutes into the past
 * instead of waiting. warmStart activates the ads, builds the launched HotSplashActivity from the
 * captured intent and pumps the main looper until an ad view appears or the activity finishes. The
 * two tests that use it check the path with an ad and the path with no fill.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import adstandin.StandInAds;

import com.bridazo.test.R;

import com.bridazo.test.module.splash.HotSplashActivity;
import com.tormerio.app.framework.HSApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The warm start: the hot splash opens only on a return from the background after the configured interval. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class HotSplashLifecycleTest {

    @Test
    public void returningAfterTheIntervalOpensTheHotSplash() {
        HotSplashLifecycle lifecycle = new HotSplashLifecycle();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // This start has no stop before it, so the lifecycle treats it as a cold start and
        // launches nothing.
        lifecycle.onActivityStarted(activity);
        assertNull("a cold start shows no hot splash", shadowOf(activity).getNextStartedActivity());

        lifecycle.onActivityStopped(activity);
        lifecycle.onActivityStarted(activity);
        assertNull("a return within the interval shows none", shadowOf(activity).getNextStartedActivity());

        lifecycle.onActivityStopped(activity);
        // Moving the singleton's stopped time back four minutes makes the gap exceed the interval
        // without sleeping. The lifecycle reads this same field on the next start.
        HotSplashManager.getInstance().lastFrontToBackTime -= 4 * 60000L;
        lifecycle.onActivityStarted(activity);
        assertEquals(HotSplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void fill() {
        // Clears the no-fill switch so a test that turned it on does not leak into the next test.
        StandInAds.setNoFill(false);
    }

    /** The hot splash that the lifecycle opens, with the ads up as the application's start brings them. */
    private static HotSplashActivity warmStart() throws InterruptedException {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        AdInitializer.getInstance().activate(RuntimeEnvironment.getApplication());
        HotSplashLifecycle lifecycle = new HotSplashLifecycle();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        lifecycle.onActivityStarted(activity);
        lifecycle.onActivityStopped(activity);
        HotSplashManager.getInstance().lastFrontToBackTime -= 4 * 60000L;
        lifecycle.onActivityStarted(activity);
        Intent hot = shadowOf(activity).getNextStartedActivity();
        // setup() takes the splash through create, start and resume, which is where it begins
        // showing its ad.
        HotSplashActivity splash = Robolectric.buildActivity(HotSplashActivity.class, hot).setup().get();
        // Runs up to 100 rounds, each advancing the main looper clock by 100 ms and sleeping 10 ms
        // of real time so work off the main thread can post back. It stops early once the splash
        // is finishing or its ad container has a child.
        for (int i = 0; i < 100 && !splash.isFinishing() && ((ViewGroup) splash.findViewById(R.id.hot_splash_ad_container)).getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return splash;
    }

    @Test
    public void theWarmStartShowsTheSplashAdAndThenGoesBackToTheApp() throws Exception {
        HotSplashActivity splash = warmStart();
        assertTrue("the splash ad is shown", ((ViewGroup) splash.findViewById(R.id.hot_splash_ad_container)).getChildCount() > 0);
        assertFalse(splash.isFinishing());
        // Advancing past StandInAds.VIDEO_MILLIS plus 500 ms lets the ad play out, after which the
        // splash finishes to hand control back to the app.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(StandInAds.VIDEO_MILLIS + 500));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aWarmStartWithNoAdGoesStraightBackToTheApp() throws Exception {
        // With no fill the splash finishes instead of showing an ad, so the loop in warmStart
        // exits on isFinishing.
        StandInAds.setNoFill(true);
        HotSplashActivity splash = warmStart();
        assertTrue(splash.isFinishing());
    }
}
