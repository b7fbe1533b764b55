/*
 * Drives the invite-code screen against the BackendServer on its default port, making every app
 * call on the main looper's thread through onMain and polling results with await. signIn swaps the
 * signed-in account and reads its invite code; submit opens a fresh page, types a code and taps
 * the button only when it is enabled. coins and inviteCodeTask read the wallet and task list
 * through callbacks that fill arrays, which await polls until a value arrives. The test signs in
 * an inviter and then an invitee, checks the refused codes, the single paid claim and the repeated
 * code, and then switches back to the inviter to check the inviter's own row.
 */
package com.bridazo.test.module.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.R;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.ActionTaskInfo;
import com.weldeza.sports.ads.BonusInfo;
import com.weldeza.sports.ads.CommonTaskAgency;
import com.weldeza.sports.ads.WalletAgency;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/**
 * The invite code page against the backend stand-in: an empty or the user's own code can't be
 * sent; a friend's code makes the user's invite-code task claimable, and its coins are paid once.
 * Driven on the main looper's own thread (MainLooperGuard).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WriteInvitationCodeActivityTest {
    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();

    @After
    public void stop() {
        // Runs after every test, a failing one too, so the server started inside a test does not
        // outlive it.
        BackendServer.stop();
    }

    /**
     * Runs the code on the main looper's thread and waits for it (posted as the app posts, so a
     * pending frame is no obstacle).
     */
    private void onMain(Runnable code) throws InterruptedException {
        // A lambda can't assign a local, so the posted code's failure comes back in a one-slot
        // array and is rethrown on the test thread, where it fails the test.
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                code.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                // Counting down in finally releases the waiting thread even when the code throws;
                // otherwise the wait below would run its full 60 seconds.
                done.countDown();
            }
        });
        // Fails if the main looper has not run the message within 60 seconds.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        boolean[] ok = new boolean[1];
        // At most 200 rounds 50 ms apart, about 10 seconds, with the condition evaluated on the
        // main thread each round; the sleep comes first, so even a condition that is already true
        // costs one 50 ms round.
        for (int i = 0; i < 200 && !ok[0]; i++) {
            Thread.sleep(50);
            onMain(() -> ok[0] = done.getAsBoolean());
        }
        assertTrue(ok[0]);
    }

    private String signIn(String weChatCode) throws InterruptedException {
        onMain(() -> {
            // Signing out first means isLoggedIn below turns true only through this login, not
            // through the account left signed in by an earlier call.
            AccountAgency.getInstance().signOut();
            AccountAgency.getInstance().loginWithWeChatCode(weChatCode);
        });
        await(() -> AccountAgency.getInstance().isLoggedIn());
        return AccountAgency.getInstance().getInviteCode();
    }

    /** Opens the page, types the code and taps the button when it is enabled; says whether it was. */
    private WriteInvitationCodeActivity submit(String code) throws InterruptedException {
        // One-slot arrays carry the page and the button state out of the main-thread lambda.
        WriteInvitationCodeActivity[] page = new WriteInvitationCodeActivity[1];
        boolean[] enabled = new boolean[1];
        onMain(() -> {
            page[0] = Robolectric.buildActivity(WriteInvitationCodeActivity.class).setup().get();
            ((EditText) page[0].findViewById(R.id.input_edit_text)).setText(code);
            View button = page[0].findViewById(R.id.action_button);
            // Read right after setText: for the empty code and the user's own code the button is
            // disabled, so nothing is sent.
            enabled[0] = button.isEnabled();
            if (enabled[0]) {
                button.performClick();
            }
        });
        if (enabled[0]) {
            // The loading layer going GONE marks the request's answer as handled by the page.
            await(() -> page[0].findViewById(R.id.loading_layer_container).getVisibility() == View.GONE);
        }
        // null means the button was disabled, which is what assertEquals(null, submit(...)) checks
        // for a refused code.
        return enabled[0] ? page[0] : null;
    }

    @Test
    public void aFriendsCodeIsRewardedOnceAndAnEmptyOrOwnCodeIsRefused() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        // The nanoTime suffix gives each run WeChat codes it has not used before.
        String inviter = "wx-inviter-" + System.nanoTime();
        String friendsCode = signIn(inviter);
        // The invitee signs in last, so it stays signed in for the submits that follow.
        String ownCode = signIn("wx-invitee-" + System.nanoTime());

        assertEquals(null, submit(""));
        assertEquals(null, submit(ownCode));
        onMain(() -> assertEquals(ShadowToast.getTextOfLatestToast(), InstrumentationRegistry.getInstrumentation()
                .getTargetContext().getString(R.string.text_invite_code_error)));

        WriteInvitationCodeActivity page = submit(friendsCode);
        onMain(() -> {
            assertTrue(page.isFinishing());
            assertEquals(page.getString(R.string.write_code_success), ShadowToast.getTextOfLatestToast());
        });
        // the page set the invite-code row claimable, and the task list the page reloads keeps it so
        ActionTaskInfo row = inviteCodeTask();
        assertEquals(2, row.status);
        assertEquals(0, coins());
        // the row's tap claims its coins once
        List<Object> claims = new ArrayList<>();
        // Two claims in a row: each one waits for its own callback before the next starts, so the
        // list keeps the calls in order: the first succeeds, the second reaches onFail.
        for (int i = 1; i <= 2; i++) {
            onMain(() -> CommonTaskAgency.getInstance().reward(new CommonTaskAgency.RewardCallback() {
                public void onSuccess(BonusInfo info) {
                    claims.add(info.taskId);
                }

                public void onFail(int reason) {
                    claims.add("fail");
                }
            }, row.taskId));
            // The loop variable can't be captured by the lambda, so it is copied to an effectively
            // final local.
            int count = i;
            await(() -> claims.size() == count);
        }
        assertEquals(Arrays.asList(2000, "fail"), claims);
        assertEquals(2000, coins());
        assertEquals(3, inviteCodeTask().status);

        // The same code a second time: the page stays open and shows write_code_fail.
        WriteInvitationCodeActivity again = submit(friendsCode);
        onMain(() -> {
            assertFalse(again.isFinishing());
            assertEquals(again.getString(R.string.write_code_fail), ShadowToast.getTextOfLatestToast());
        });
        // the friend whose code it was wrote none: the friend's own invite-code row stays under way
        signIn(inviter);
        assertEquals(1, inviteCodeTask().status);
        assertEquals(0, coins());
    }

    private int coins() throws InterruptedException {
        // The -1 holds until onSuccess writes the balance; onFail leaves it there, so await fails
        // after about 10 seconds.
        int[] coins = {-1};
        onMain(() -> WalletAgency.getInstance().queryWallet(new WalletAgency.WalletCallback() {
            public void onSuccess(WalletAgency.WalletInfo info) {
                coins[0] = info.coinValue;
            }

            public void onFail() {
            }
        }));
        await(() -> coins[0] >= 0);
        return coins[0];
    }

    /** The invite-code task (action 22) in the signed-in user's task list. */
    private ActionTaskInfo inviteCodeTask() throws InterruptedException {
        // Filled on the main thread with every task whose action is 22; if none comes back, await
        // fails before get(0) is reached.
        List<ActionTaskInfo> found = new ArrayList<>();
        onMain(() -> CommonTaskAgency.getInstance().queryTasks(new CommonTaskAgency.TaskListCallback() {
            public void onSuccess(List<ActionTaskInfo> tasks) {
                for (ActionTaskInfo task : tasks) {
                    if (task.actionId == 22) {
                        found.add(task);
                    }
                }
            }

            public void onFail() {
            }
        }));
        await(() -> !found.isEmpty());
        return found.get(0);
    }
}
