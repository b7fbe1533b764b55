package com.bridazo.test.module.prizewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridazo.test.module.bytepower.gold.ui.TaskRewardActivity;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.module.prizewheel.view.PrizeSpinView;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AppState;

import backendstub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The prize wheel screen: one spin is claimed from the backend stand-in and the wheel stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrizeWheelActivityTest {
    private ActivityController<PrizeWheelActivity> screen;

    @Before
    public void signIn() throws Exception {
        // The app context is set once per process; the screen must start from this test's application.
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        for (int i = 0; ; i++) {
            try {
                BackendServer.start(BackendServer.DEFAULT_PORT);
                break;
            } catch (java.net.BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        AccountAgency.getInstance().signOut();
        AccountAgency.getInstance().loginWithWeChatCode("wx-code");
        await(() -> AccountAgency.getInstance().isLoggedIn());
    }

    @After
    public void stop() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        BackendServer.stop();
    }

    /** Runs the main looper, advancing its clock so the wheel's animations play out. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSpinIsCountedByTheServerAndTheWheelStops() throws Exception {
        screen = Robolectric.buildActivity(PrizeWheelActivity.class).setup();
        PrizeSpinView wheel = screen.get().findViewById(R.id.lottery_spin_view);
        TextView left = wheel.findViewById(R.id.remaining_times);
        await(() -> left.getText().toString().contains("剩余10次"));
        assertTrue(left.getText().toString(), left.getText().toString().contains("剩余10次"));

        wheel.spinButton.performClick();
        // The server counts the spin and the wheel turns until it stops on the won place.
        View stopped = wheel.findViewById(R.id.spin_end_anim);
        await(() -> stopped.getVisibility() == View.VISIBLE);
        assertTrue(left.getText().toString(), left.getText().toString().contains("剩余9次"));
        assertEquals(View.VISIBLE, stopped.getVisibility());
        // When the end animation has played, the won reward opens the reward page.
        android.content.Intent[] reward = new android.content.Intent[1];
        await(() -> (reward[0] = shadowOf(screen.get()).getNextStartedActivity()) != null);
        assertEquals(TaskRewardActivity.class.getName(), reward[0].getComponent().getClassName());
    }
}
