/*
 * Signs a new account into the local backend before each test, then drives the task and wallet
 * agencies through their callbacks. One test reports a share action, finds task 51 at status 2 and
 * claims it twice; the second claim is refused and the task moves to status 3. The other reads a
 * wallet with no cash and asks to withdraw the first offered amount, which the server refuses with
 * 50701. The callbacks all write to results, which is cleared before each call so await can wait
 * on its size.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** The daily-task and cash-out agencies against the coin server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DailyTaskAndCashOutTest {
    /**
     * Successes go in as their info objects and failures as "fail" or an Integer reason, so the
     * type of an entry shows which callback ran.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountAgency.getInstance().signOut();
        // The nanoTime suffix gives each test an account that no earlier test has touched.
        AccountAgency.getInstance().loginWithWeChatCode("wx-tasks-" + System.nanoTime());
        await(() -> AccountAgency.getInstance().isLoggedIn());
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Drains the main looper and sleeps 10 ms, up to 500 rounds, then asserts, so a reply that
     * never comes fails the test here.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Queries the task list and returns the entry with this actionId; a failed query leaves only
     * "fail" in results, so the loop finds no match and the error shows the whole list.
     */
    private ActionTaskInfo task(int actionId) throws InterruptedException {
        results.clear();
        CommonTaskAgency.getInstance().queryTasks(new CommonTaskAgency.TaskListCallback() {
            public void onSuccess(List<ActionTaskInfo> info) {
                results.addAll(info);
            }

            public void onFail() {
                results.add("fail");
            }
        });
        await(() -> !results.isEmpty());
        for (Object o : results) {
            if (o instanceof ActionTaskInfo && ((ActionTaskInfo) o).actionId == actionId) {
                return (ActionTaskInfo) o;
            }
        }
        throw new AssertionError("no task " + actionId + " in " + results);
    }

    @Test
    public void aSharedTaskIsClaimedOnceForItsCoins() throws Exception {
        final boolean[] reported = {false};
        CommonTaskAgency.getInstance().reportAction("WechatShare", isSuccess -> reported[0] = isSuccess);
        // The share report must be acknowledged before the query, or task 51 might not yet read
        // status 2.
        await(() -> reported[0]);
        ActionTaskInfo share = task(51);
        assertEquals(2, share.status);

        results.clear();
        CommonTaskAgency.RewardCallback callback = new CommonTaskAgency.RewardCallback() {
            public void onSuccess(BonusInfo info) {
                results.add(info);
            }

            public void onFail(int reason) {
                results.add(reason);
            }
        };
        CommonTaskAgency.getInstance().reward(callback, share.taskId);
        // Waiting for the first reply before the second claim keeps the replies in order: index 0
        // is the first claim, index 1 the second.
        await(() -> results.size() == 1);
        CommonTaskAgency.getInstance().reward(callback, share.taskId);
        await(() -> results.size() == 2);
        // The coins come back under taskId, as the agency reads reward_value there.
        assertEquals(share.rewardValue, ((BonusInfo) results.get(0)).taskId);
        // The second claim of the same taskId reaches onFail with code 50303 instead of paying
        // again.
        assertEquals(50303, results.get(1));
        assertEquals(3, task(51).status);
    }

    @Test
    public void aCashOutBeyondTheBalanceIsRefusedWithTheServersCode() throws Exception {
        results.clear();
        WalletAgency.getInstance().queryWallet(new WalletAgency.WalletCallback() {
            public void onSuccess(WalletAgency.WalletInfo walletInfo) {
                results.add(walletInfo);
            }

            public void onFail() {
                results.add("fail");
            }
        });
        await(() -> !results.isEmpty());
        WalletAgency.WalletInfo wallet = (WalletAgency.WalletInfo) results.get(0);
        // The new account's available cash is 0.0, the balance the withdrawal below is tested
        // against.
        assertEquals(0.0, wallet.availableCash, 0.0);
        results.clear();
        WalletAgency.getInstance().withdraw(new WalletAgency.WithdrawCallback() {
            public void onSuccess() {
                results.add("ok");
            }

            public void onFail(int reason) {
                results.add(reason);
            }
        }, wallet.withdrawConfigs.get(0).cash);
        await(() -> !results.isEmpty());
        assertEquals(50701, results.get(0));
    }
}
