/*
 * Exercises NewsDuty's duty switching. Applying a duty sets the phase of the shared DutyState, and
 * the finished duty also holds a reward Task whose execution claims it. The first two tests run
 * without a server: one checks the reward's listener and its clearing, the other checks that a
 * failed claim restores the reward. The third test starts BackendServer, logs in and fetches the
 * news task, then steps the state through two reads to the exhausted duty. Each test sets the app
 * context itself, and stop shuts the server after every test, even those that never started it.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskDutyTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Polls up to 500 rounds, draining the main looper and sleeping 10 ms each time. It then
     * asserts, so a condition still false after the loop fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void executingADutysRewardHandsItBackToItsListener() {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        // Entering the finished duty creates the reward, whose listener is that duty itself, while
        // the state's phase stays ACTIVE.
        NewsDuty.applyDuty(NewsFinishedDuty.INSTANCE);
        Task reward = NewsFinishedDuty.getReward();
        assertSame(NewsFinishedDuty.INSTANCE, reward.getListener());
        assertSame(DutyPhase.ACTIVE, NewsDuty.getState().getPhase());

        // The claim tells the duty, which spends the reward: a second stop claims nothing.
        reward.execute();
        // This is checked right after execute with no looper drain, so the reward has already been
        // cleared by the time execute returns.
        assertNull(NewsFinishedDuty.getReward());
    }

    @Test
    public void aFailedClaimLeavesTheReadingRewardToClaimAgain() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        NewsDuty.applyDuty(NewsFinishedDuty.INSTANCE);

        // No server answers, so the claim fails and the reward is ready for the next stop.
        NewsFinishedDuty.getReward().execute();
        // The claim's failure arrives asynchronously, so the test waits for the reward to come
        // back.
        await(() -> NewsFinishedDuty.getReward() != null);
        assertSame(DutyPhase.ACTIVE, NewsDuty.getState().getPhase());
    }

    @Test
    public void readingTheNewsEarnsItsRewardUntilTodaysReadsAreUsedUp() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountAgency.getInstance().signOut();
        // The nanoTime suffix makes each run's login code distinct.
        AccountAgency.getInstance().loginWithWeChatCode("wx-news-" + System.nanoTime());
        await(() -> AccountAgency.getInstance().isLoggedIn());

        final ActionTaskInfo[] news = {null};
        CommonTaskAgency.getInstance().queryTasks(new CommonTaskAgency.TaskListCallback() {
            @Override
            public void onSuccess(List<ActionTaskInfo> tasks) {
                for (ActionTaskInfo task : tasks) {
                    // Keeps the task whose actionId is 31. If several match, the last one wins; if
                    // none does, the await below fails the test.
                    if (task.actionId == 31) {
                        news[0] = task;
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
        await(() -> news[0] != null);
        NewsDuty.setTaskInfo(news[0]);
        DutyState state = NewsDuty.getState();
        // A count of 0 and a goal of 2 make two reads the whole day's quota here.
        state.setCount(0);
        state.setGoal(2);
        NewsDuty.applyDuty(NewsIdleDuty.INSTANCE);

        // A read is reported, its reward claimed, and the duty waits for the next read.
        state.resetDuty();
        await(() -> state.getCount() == 1 && NewsDuty.getCurrentDuty() == NewsIdleDuty.INSTANCE);
        assertSame(DutyPhase.IDLE, state.getPhase());

        // The second read of a daily goal of two leaves nothing more to read today.
        state.resetDuty();
        await(() -> state.getCount() == 2);
        // Reaching the goal moves to the exhausted duty with phase SLEEP instead of back to idle.
        assertSame(NewsExhaustedDuty.INSTANCE, NewsDuty.getCurrentDuty());
        assertSame(DutyPhase.SLEEP, state.getPhase());
    }
}
