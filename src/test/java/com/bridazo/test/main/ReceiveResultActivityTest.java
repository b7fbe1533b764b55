package com.bridazo.test.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.WalletScreens;
import com.bridazo.test.ad.reward.RewardVideoActivity;
import com.bridazo.test.model.MyViewModel;
import com.weldeza.sports.ads.CheckInDuty;
import com.weldeza.sports.ads.CommonTaskAgency;
import com.weldeza.sports.ads.CommonTaskListManager;
import com.weldeza.sports.ads.DutyPhase;
import com.weldeza.sports.ads.DutyState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendServer;

/** The check-in's result page and its double button, which plays the reward video through the multi-reward duty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiveResultActivityTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void theCheckInResultDoublesThroughTheRewardVideoAndToldWhenItFails() throws Exception {
        WalletScreens.signIn("wx-result-");
        MyViewModel.setInstance(new MyViewModel());
        // The start asks for today's check-in state; the walk page's check-in listener then
        // opens the page with what the check-in returns.
        boolean[] known = {false};
        CheckInDuty.setDoneListener(() -> known[0] = true);
        CheckInDuty.checkInSilently();
        WalletScreens.await(() -> known[0]);
        Intent[] opened = new Intent[1];
        CheckInDuty.checkIn((coins, eventId, days) -> opened[0] = new Intent(RuntimeEnvironment.getApplication(), ReceiveResultActivity.class)
                .putExtra("EXTRA_KEY_ACTION_ID", 16).putExtra("EXTRA_KEY_EVENT_ID", eventId)
                .putExtra("EXTRA_KEY_REWARD_COIN_COUNT", coins).putExtra("EXTRA_KEY_IS_MULTI_REWARD", true)
                .putExtra("EXTRA_KEY_ENTRANCE", "SigninPacket"));
        WalletScreens.await(() -> opened[0] != null);
        ReceiveResultActivity page = Robolectric.buildActivity(ReceiveResultActivity.class, opened[0]).setup().get();
        assertEquals("Checked in", ((TextView) page.findViewById(R.id.successTitleView)).getText().toString());
        assertEquals("+100 coins", ((TextView) page.findViewById(R.id.coinTextView)).getText().toString());
        TextView doubleButton = page.findViewById(R.id.actionButton);
        assertEquals("Double my coins", doubleButton.getText().toString());
        WalletScreens.save(page, "result-check-in");

        doubleButton.performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), video.getComponent().getClassName());
        // The ad stand-ins have no video to give, so the user is told the coins stay single.
        Robolectric.buildActivity(RewardVideoActivity.class, video).setup();
        WalletScreens.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.byte_power_video_fail_dialog_body_double), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClaimedTaskOpensItsResultPage() throws Exception {
        WalletScreens.signIn("wx-task-");
        MyViewModel.setInstance(new MyViewModel());
        boolean[] shared = {false};
        CommonTaskAgency.getInstance().reportAction("WechatShare", ok -> shared[0] = ok);
        WalletScreens.await(() -> shared[0]);
        CommonTaskListManager.getInstance().registerListener();
        WalletScreens.await(() -> {
            DutyState share = MyViewModel.getInstance().getDailyShareDutyData().getValue();
            return share != null && share.getPhase() == DutyPhase.ACTIVE;
        });
        // The task row's claim button resets the row's duty, which claims the task.
        MyViewModel.getInstance().getDailyShareDutyData().getValue().resetDuty();
        WalletScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReceiveResultActivity page = Robolectric.buildActivity(ReceiveResultActivity.class, opened).setup().get();
        assertEquals("Coins received", ((TextView) page.findViewById(R.id.successTitleView)).getText().toString());
        assertEquals("+200 coins", ((TextView) page.findViewById(R.id.coinTextView)).getText().toString());
        WalletScreens.save(page, "result-task");
    }
}
