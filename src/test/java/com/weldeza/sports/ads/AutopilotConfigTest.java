package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tormerio.app.framework.HSApplication;

import net.vallara.trident.inner.TridentProvider;

import backendstub.BackendServer;
import backendstub.RemoteConfigs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The walk page's new-user reward amount, read as the page reads it, comes from the topic config
 * the app ships, keeps that value while the config console is down, and takes the console's
 * value after a later session's refresh; a session's events reach the console when it ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutopilotConfigTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    private static double newUserReward() {
        return AutopilotVariation.getDoubleVariation("topic-7c1mpglst", "new_user_reward_amount", 2500.0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A new session: the app's screen stops, and a screen starts again. */
    private static ActivityController<Activity> nextSession(ActivityController<Activity> screen) {
        screen.pause().stop();
        return Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void variationsComeFromTheShippedConfigThenFromTheConsole() throws Exception {
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        // Android creates the app's providers before the app starts; Robolectric only at their first call. Trident's sets up its tracker.
        Robolectric.setupContentProvider(TridentProvider.class);
        AutopilotVariation.initialize(RuntimeEnvironment.getApplication());
        PilotConfigManager config = PilotConfigManager.InstanceHolder.getInstance();

        // The first session's refresh finds no console: the shipped value stays.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        await(() -> config.fetchFinished);
        assertEquals(true, config.fetchFinished);
        assertEquals(5000.0, newUserReward(), 0);

        BackendServer.start(BackendServer.DEFAULT_PORT);
        JsonObject variations = new JsonObject();
        JsonObject amount = new JsonObject();
        amount.addProperty("value", 8000);
        variations.add("new_user_reward_amount", amount);
        RemoteConfigs.runCase("topic-7c1mpglst", "case-8000", variations);
        config.fetchFinished = false;
        nextSession(screen);
        await(() -> newUserReward() == 8000.0);
        assertEquals(8000.0, newUserReward(), 0);
        // The first session's events went to the console when it ended.
        await(() -> RemoteConfigs.events().stream().anyMatch(event -> event.get("name").getAsString().equals("main_app_close")));
        assertTrue(RemoteConfigs.events().stream().anyMatch(event -> event.get("name").getAsString().equals("main_app_open")));
    }
}
