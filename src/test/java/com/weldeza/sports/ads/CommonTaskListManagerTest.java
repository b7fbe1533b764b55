/*
 * Holds two checks of the daily task list manager. The first fills the manager's maps and lists
 * directly with four task rows in different phases plus one continuous game task. It then calls
 * refreshTasks and checks the rows shown, their order, the marks on the end rows and the height
 * passed to the listener. The second logs a new account into the local backend, zeroes the video
 * and news goals and waits until registerListener's server reply sets them.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** The daily task list: the server's tasks drive the duties, and the list is ordered by phase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonTaskListManagerTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Drains the main looper and sleeps 10 ms, up to 500 rounds, then asserts, so a condition that
     * never holds fails the test here.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds a row with placeholder texts whose SleepDutyState carries the phase that refreshTasks
     * sorts by; a tag lets two rows of the same phase be treated differently, as newUserDone
     * shows.
     */
    private static TaskActionItem item(Activity activity, DutyPhase phase, String tag) {
        TaskActionItem item = new TaskActionItem(activity, "t", "d", "a", 0);
        item.task = new SleepDutyState();
        item.task.setPhase(phase);
        item.addTag(tag);
        return item;
    }

    @Test
    public void theListShowsClaimableThenFixedThenUnderWayThenDoneAndHidesFinishedOneOffs() {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTaskListManager manager = CommonTaskListManager.getInstance();
        // The rows go in under keys 0 to 3 in an order unlike the expected one: under way, done,
        // done with the new-user tag, claimable.
        TaskActionItem underWay = item(activity, DutyPhase.IDLE, "");
        TaskActionItem done = item(activity, DutyPhase.SLEEP, "");
        TaskActionItem newUserDone = item(activity, DutyPhase.SLEEP, "TAG_NEW_USER");
        TaskActionItem claimable = item(activity, DutyPhase.ACTIVE, "");
        ActionTaskItem game = new ActionTaskItem(activity, "g", "d", "a", 0);
        manager.commonTasks.put(0, underWay);
        manager.commonTasks.put(1, done);
        manager.commonTasks.put(2, newUserDone);
        manager.commonTasks.put(3, claimable);
        manager.commonContinuousTasks.add(game);
        final int[] height = {0};
        manager.heightMeasuredDoneListener = h -> height[0] = h;

        // Five rows are expected: the header, claimable, the game task, under way and done;
        // newUserDone, finished and tagged, is dropped.
        manager.refreshTasks();

        assertEquals(5, manager.showedTasks.size());
        assertTrue(manager.showedTasks.get(0) instanceof TitleHeaderItem);
        assertSame(claimable, manager.showedTasks.get(1));
        assertSame(game, manager.showedTasks.get(2));
        assertSame(underWay, manager.showedTasks.get(3));
        assertSame(done, manager.showedTasks.get(4));
        // First and last rows are marked for their rounded ends, the header counts as a row.
        assertEquals(1, claimable.getState());
        assertEquals(2, done.getState());
        // Each of the five rows, header included, counts as 74 dp, so the listener gets 5 ×
        // dpToPx(74).
        assertEquals(ViewUtils.dpToPx(74) * 5, height[0]);
    }

    @Test
    public void theServersTaskListSetsEachDuty() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountAgency.getInstance().signOut();
        AccountAgency.getInstance().loginWithWeChatCode("wx-tasks-" + System.nanoTime());
        await(() -> AccountAgency.getInstance().isLoggedIn());

        // The duties are process-wide: an earlier test's reply must not pass for this one.
        VideoDuty.getDutyState().setGoal(0);
        NewsDuty.getState().setGoal(0);
        // The goals were set to 0 just before, so reaching 10 and 5 can only come from this
        // registration's reply.
        CommonTaskListManager.getInstance().registerListener();
        await(() -> VideoDuty.getDutyState().getGoal() == 10 && NewsDuty.getState().getGoal() == 5);
        // Once the server's list is applied, both duties sit in their idle duty instances.
        assertSame(IdleVideoDuty.INSTANCE, VideoDuty.getCurrentDuty());
        assertSame(NewsIdleDuty.INSTANCE, NewsDuty.getCurrentDuty());
        assertEquals(5, NewsDuty.getState().getGoal());
        assertEquals(100, NewsDuty.getState().getProgress());
    }
}
