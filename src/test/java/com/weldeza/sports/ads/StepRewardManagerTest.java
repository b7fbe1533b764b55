/*
 * Drives StepRewardManager against a local BackendServer with a signed-in account. Each step
 * report yields a Task, and executing the bonus task opens an activity carrying the coin count.
 * Before each test, signIn resets the app context, starts the server and logs in; the server start
 * is retried while the port is still held. stop shuts the server after each test. Every
 * asynchronous step is awaited by polling while the main looper is drained.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import backendstub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The walk page's step report and step bonus claim against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepRewardManagerTest {
    /**
     * Each Task handed back by updateAccumulatedKilometers is appended here, so report finds the
     * one its own call produced by position.
     */
    private final List<Task> rewards = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The app context is set once per process; the reward page must start from this test's application.
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        // Tries to bind up to 601 times, 100 ms apart, since a server from an earlier test may
        // still hold the port. The final BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                BackendServer.start(BackendServer.DEFAULT_PORT);
                break;
            } catch (java.net.BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // Signing out first makes the login below start with no session, whatever an earlier test
        // left.
        AccountAgency.getInstance().signOut();
        AccountAgency.getInstance().loginWithWeChatCode("wx-code");
        await(() -> AccountAgency.getInstance().isLoggedIn());
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Polls up to 500 rounds of about 20 ms, then drains once more. It never fails on timeout and
     * leaves that to the caller's assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes the same count as both arguments and returns the task this call added. If none
     * arrives in time, get throws IndexOutOfBoundsException.
     */
    private Task report(int steps) throws InterruptedException {
        int before = rewards.size();
        StepRewardManager.getInstance().updateAccumulatedKilometers(steps, steps, rewards::add);
        await(() -> rewards.size() > before);
        return rewards.get(before);
    }

    @Test
    public void theStepBonusWaitsForItsStepsThenIsClaimed() throws Exception {
        // The first bonus asks for 1000 steps: 500 leave nothing to claim.
        assertEquals(0, report(500).getRewardCount());
        Task bonus = report(1500);
        // 1500 steps pass the 1000-step threshold, so this task carries 20 coins.
        assertEquals(20, bonus.getRewardCount());
        bonus.execute();
        // The claim completes asynchronously; the test waits for it to start an activity, then
        // reads the coin count from that Intent.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(20, result.getIntExtra("EXTRA_KEY_REWARD_COIN_COUNT", 0));
    }
}
