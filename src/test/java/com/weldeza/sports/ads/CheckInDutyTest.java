/*
 * Signs a new account into the local backend server, then checks in three times through
 * CheckInDuty. A silent check-in runs the done listener but leaves today unchecked. The real
 * check-in that follows pays 100 coins, marks today and counts one day. A repeat on the same day
 * never reaches its callback. Replies land on the main looper, so the await helper keeps draining
 * it while it waits.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** Today's check-in through the check-in duty and the coin server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckInDutyTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Drains the main looper and sleeps 10 ms, up to 500 rounds (about 5 s plus task time), so
     * replies posted from network threads get run; the final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void checkingInMarksTodayDoneAndCountsTheDay() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        // Signing out first keeps a session left by an earlier test in this process from passing
        // for this login.
        AccountAgency.getInstance().signOut();
        // The nanoTime suffix gives each run a new account, so the server holds no earlier
        // check-in for it.
        AccountAgency.getInstance().loginWithWeChatCode("wx-check-in-" + System.nanoTime());
        await(() -> AccountAgency.getInstance().isLoggedIn());

        final int[] done = {0};
        // Counts every finished check-in round, silent or not, so the waits below expect 1 and
        // then 2.
        CheckInDuty.setDoneListener(() -> done[0]++);
        CheckInDuty.checkInSilently();
        await(() -> done[0] == 1);
        // The silent round completes without marking today, so the checkIn below is still sent.
        assertFalse(CheckInDuty.hasTodayChecked());

        final int[] reward = {-1};
        CheckInDuty.checkIn((rewardCoins, eventId, checkedInDays) -> reward[0] = rewardCoins);
        await(() -> done[0] == 2);
        assertEquals(100, reward[0]);
        assertTrue(CheckInDuty.hasTodayChecked());
        assertEquals(1, CheckInDuty.getCheckedInDays());

        // A second check-in the same day is not even sent.
        CheckInDuty.checkIn((rewardCoins, eventId, checkedInDays) -> reward[0] = -2);
        // After the looper drains, a reward still at 100 shows the second callback never set it to
        // -2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, reward[0]);
    }
}
