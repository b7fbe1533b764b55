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
import com.weldeza.sports.ads.MultiRewardDuty;
import com.weldeza.sports.ads.RewardVideoLauncher;
import com.weldeza.sports.ads.WalletAgency;

import adstandin.StandInAds;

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

/** The reward result page: the check-in's, whose double button plays the reward video through the multi-reward duty, and a claimed task's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiveResultActivityTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    /** Checks today in as the walk page does and opens the result page with what the check-in returns. */
    private static ReceiveResultActivity checkInResult() throws Exception {
        // The start asks for today's check-in state first.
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
        return Robolectric.buildActivity(ReceiveResultActivity.class, opened[0]).setup().get();
    }

    /** Taps the page's double button: the multi-reward duty asks for the reward video screen. */
    private static Intent tapDouble(ReceiveResultActivity page) {
        page.findViewById(R.id.actionButton).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), video.getComponent().getClassName());
        return video;
    }

    @Test
    public void theCheckInRewardIsDoubledThroughTheRewardVideo() throws Exception {
        WalletScreens.signIn("wx-result-");
        MyViewModel.setInstance(new MyViewModel());
        ReceiveResultActivity page = checkInResult();
        assertEquals("Checked in", ((TextView) page.findViewById(R.id.successTitleView)).getText().toString());
        assertEquals("+100 coins", ((TextView) page.findViewById(R.id.coinTextView)).getText().toString());
        assertEquals("Double my coins", ((TextView) page.findViewById(R.id.actionButton)).getText().toString());
        WalletScreens.save(page, "result-check-in");

        // The video screen hands its ad's events to the duty's listener: shown, watched to the
        // reward (the server doubles the check-in), closed.
        RewardVideoLauncher.RewardAdCallback video = (RewardVideoLauncher.RewardAdCallback) tapDouble(page).getSerializableExtra("EXTRA_KEY_REWARD_AD_REQUESTER");
        video.onAdDisplayed();
        video.onRewarded();
        WalletScreens.await(MultiRewardDuty::isRewarding);
        video.onAdClosed();
        Intent doubled = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReceiveResultActivity result = Robolectric.buildActivity(ReceiveResultActivity.class, doubled).setup().get();
        assertEquals("Coins doubled", ((TextView) result.findViewById(R.id.successTitleView)).getText().toString());
        assertEquals("+100 coins", ((TextView) result.findViewById(R.id.coinTextView)).getText().toString());
        int[] coins = {-1};
        WalletAgency.getInstance().queryWallet(new WalletAgency.WalletCallback() {
            public void onSuccess(WalletAgency.WalletInfo info) {
                coins[0] = info.coinValue;
            }

            public void onFail() {
            }
        });
        WalletScreens.await(() -> coins[0] >= 0);
        assertEquals(200, coins[0]);
        WalletScreens.save(result, "result-doubled");
    }

    @Test
    public void aDoubleVideoThatCannotBeHadIsTold() throws Exception {
        WalletScreens.signIn("wx-result-");
        MyViewModel.setInstance(new MyViewModel());
        ReceiveResultActivity page = checkInResult();
        StandInAds.setNoFill(true);
        try {
            Robolectric.buildActivity(RewardVideoActivity.class, tapDouble(page)).setup();
            WalletScreens.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(page.getString(R.string.byte_power_video_fail_dialog_body_double), ShadowToast.getTextOfLatestToast());
        } finally {
            StandInAds.setNoFill(false);
        }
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
