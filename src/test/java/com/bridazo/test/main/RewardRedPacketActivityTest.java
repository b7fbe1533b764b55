/*
 * Runs the new-user red packet flow end to end against the local backend. The test signs in and
 * installs a fresh MyViewModel before the packet activity is built. It then taps open and checks
 * the reward label and the login button, whose tap must start the WeChat login screen. Next it
 * registers the task list listener and waits until the packet starts the result page and finishes
 * itself. Last, it builds that page from the captured intent and asks the wallet directly, so the
 * coin count is checked on the server's side as well as on screen.
 */
package com.bridazo.test.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.WalletScreens;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.account.LoginByWeChatActivity;
import com.weldeza.sports.ads.CommonTaskListManager;
import com.weldeza.sports.ads.WalletAgency;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backendstub.BackendServer;

/** The new-user red packet: opened it shows the gift, and once the user's task list arrives it pays out and opens the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardRedPacketActivityTest {
    @After
    public void stop() {
        // Runs after every test, passed or failed, so backend state from one test does not carry
        // into the next.
        BackendServer.stop();
    }

    @Test
    public void theOpenedPacketPaysTheServersNewUserRewardAndShowsTheResult() throws Exception {
        WalletScreens.signIn("wx-packet-");
        MyViewModel.setInstance(new MyViewModel());
        ActivityController<RewardRedPacketActivity> packet = Robolectric.buildActivity(RewardRedPacketActivity.class).setup();
        TextView open = packet.get().findViewById(R.id.openButton);
        assertEquals(packet.get().getString(R.string.new_user_red_packet_open), open.getText().toString());
        open.performClick();
        assertEquals("5000", ((TextView) packet.get().findViewById(R.id.rewardCashLabelView)).getText().toString());
        View login = packet.get().findViewById(R.id.loginButton);
        assertEquals(View.VISIBLE, login.getVisibility());
        WalletScreens.save(packet.get(), "red-packet-open");
        login.performClick();
        // getNextStartedActivity removes the login intent from Robolectric's record of started
        // activities, so the wait further down can only be met by a start that comes later.
        assertEquals(LoginByWeChatActivity.class.getName(), shadowOf(packet.get()).getNextStartedActivity().getComponent().getClassName());

        // The user's task list, loaded after sign-in, holds the new-user task; the packet pays it.
        CommonTaskListManager.getInstance().registerListener();
        // A one-element array lets the lambda below store the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] result = new Intent[1];
        // Polls with peek, which leaves the intent in place, until the packet starts a screen
        // after the task list has arrived.
        WalletScreens.await(() -> (result[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertEquals(ReceiveResultActivity.class.getName(), result[0].getComponent().getClassName());
        // The packet closes itself once it has handed over to the result page.
        assertEquals(true, packet.get().isFinishing());
        // Builds the result page from the very intent the packet started, so the page reads the
        // extras the packet put there.
        ReceiveResultActivity page = Robolectric.buildActivity(ReceiveResultActivity.class, result[0]).setup().get();
        assertEquals(page.getString(R.string.result_coin_count, 5000), ((TextView) page.findViewById(R.id.coinTextView)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.actionButton).getVisibility());
        WalletScreens.save(page, "result-new-user");

        // -1 marks "no answer yet": onSuccess overwrites it with a value of zero or more, while
        // onFail leaves it at -1 and the wait below is never met.
        int[] coins = {-1};
        WalletAgency.getInstance().queryWallet(new WalletAgency.WalletCallback() {
            public void onSuccess(WalletAgency.WalletInfo info) {
                coins[0] = info.coinValue;
            }

            public void onFail() {
            }
        });
        WalletScreens.await(() -> coins[0] >= 0);
        assertEquals(5000, coins[0]);
    }
}
