/*
 * Exercises TaskRewardActivity as the prize wheel opens it. It signs in through WalletScreens,
 * claims a wheel reward and builds the page's intent from that reward. It then checks the title,
 * the won coins, the total, the ad slot and the double button. Next it forces no ad fill to reach
 * the failure dialog, retries with ads activated, and calls a DoubleRewardVideoListener by hand to
 * check that the doubled reward page is started. stop shuts the backend down after the test.
 */
package com.bridazo.test.module.bytepower.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.WalletScreens;
import com.weldeza.sports.ads.AdInitializer;
import com.weldeza.sports.ads.PrizeWheelTaskAgency;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import adstandin.StandInAds;
import backendstub.BackendServer;

/** The wheel's reward page: the won coins with the user's total, an ad slot, and the double offer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskRewardActivityTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void theWheelsRewardPageShowsTheWonCoinsAndOffersTheDouble() throws Exception {
        WalletScreens.signIn("wx-wheel-");
        // A one-element array lets the anonymous callback hand the reward back, since captured
        // locals must be effectively final.
        PrizeWheelTaskAgency.PrizeWheelReward[] won = new PrizeWheelTaskAgency.PrizeWheelReward[1];
        PrizeWheelTaskAgency.InstanceHolder.getInstance().claimReward(new PrizeWheelTaskAgency.RewardCallback() {
            public void onSuccess(PrizeWheelTaskAgency.PrizeWheelReward reward) {
                won[0] = reward;
            }

            public void onFail() {
            }
        });
        // The claim answers asynchronously, so the test waits for the reward before building the
        // intent.
        WalletScreens.await(() -> won[0] != null);
        // What the wheel hands its reward page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskRewardActivity.class)
                .putExtra("EXTRA_KEY_REWARD_COINS", won[0].rewardValue).putExtra("EXTRA_KEY_CURRENT_COINS", won[0].coinValue)
                .putExtra("EXTRA_KEY_MULTI_AVAILABLE", won[0].rewardMultiple > 0).putExtra("EXTRA_KEY_EVENT_ID", won[0].eventId)
                .putExtra("EXTRA_KEY_EVENT_TYPE", 5).putExtra("EXTRA_KEY_GOLD_COIN_ORIGIN_EVENT_NAME", "lotterywheel");
        // setup takes the page to resumed, so its views are filled from the extras before the
        // checks below.
        TaskRewardActivity page = Robolectric.buildActivity(TaskRewardActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.byte_power_fetch_coin_success), ((TextView) page.findViewById(R.id.title_label)).getText().toString());
        // The coin line comes from the format string with the won value, not from the raw number.
        assertEquals(page.getString(R.string.byte_power_format_how_many_coins, won[0].rewardValue), ((TextView) page.findViewById(R.id.coin_text_view)).getText().toString());
        assertEquals(String.valueOf(won[0].coinValue), ((TextView) page.findViewById(R.id.total_coin_num)).getText().toString());
        assertTrue(page.findViewById(R.id.ad_container) instanceof ViewGroup);
        View doubleButton = page.findViewById(R.id.action_button);
        assertEquals(View.VISIBLE, doubleButton.getVisibility());
        WalletScreens.save(page, "task-reward-wheel");

        // When no video can be had, the page says so and offers another try.
        StandInAds.setNoFill(true);
        // The finally turns no-fill off even if an assertion fails, so the retry below and later
        // tests can get a video.
        try {
            doubleButton.performClick();
            WalletScreens.await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(page.getString(R.string.byte_power_video_fail_dialog_body), ((TextView) dialog.findViewById(R.id.body_label)).getText().toString());
        } finally {
            StandInAds.setNoFill(false);
        }

        // Another try plays the video; closed right after its reward, before the server's doubling answer, the doubled page still follows.
        AdInitializer.getInstance().activate(RuntimeEnvironment.getApplication());
        // Try again on the failure dialog asks for the video again, now with ads activated.
        ShadowDialog.getLatestDialog().findViewById(R.id.try_again_label).performClick();
        WalletScreens.await(() -> page.rewardVideoAd != null);
        // The listener is driven directly: the reward comes first, then the close, before the
        // server has answered the doubling.
        DoubleRewardVideoListener video = new DoubleRewardVideoListener(page, "lotterywheel");
        video.onReward(0);
        video.onClose();
        // At this point the double is granted but the server's success has not arrived, which is
        // the case under test.
        assertTrue(page.doubleRewardGranted && !page.multiRewardSuccess);
        // The page starts the doubled page once the server answers, so this waits for it instead
        // of reading at once.
        WalletScreens.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent doubled = shadowOf(page).getNextStartedActivity();
        assertEquals(2, doubled.getIntExtra("EXTRA_KEY_TYPE", -1));
        // The doubled page carries twice the won coins, so a win of 50 would show 100.
        assertEquals(won[0].rewardValue * 2, doubled.getIntExtra("EXTRA_KEY_REWARD_COINS", 0));
    }
}
