package com.bridazo.test.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.WalletScreens;
import com.bridazo.test.model.MyViewModel;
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

import backendstub.BackendServer;

/** The reward result page of a claimed task (the check-in's, with its double button, is WalkPageTest's). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiveResultActivityTest {
    @After
    public void stop() {
        BackendServer.stop();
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
