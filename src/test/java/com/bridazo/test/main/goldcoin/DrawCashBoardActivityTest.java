package com.bridazo.test.main.goldcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.bridazo.test.R;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountManager2;
import com.weldeza.sports.ads.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** The cash-out board asks for the chosen amount and shows how the request ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawCashBoardActivityTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aChosenAmountIsRequestedAndARefusalShowsTheFailedResult() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountManager2.getInstance().signOut();
        AccountManager2.getInstance().loginWithWeChatCode("wx-cash-" + System.nanoTime());
        await(() -> AccountManager2.getInstance().isLoggedIn());

        DrawCashBoardActivity activity = Robolectric.buildActivity(DrawCashBoardActivity.class).setup().get();
        LinearLayout options = activity.findViewById(R.id.denominationContainer);
        await(() -> options.getChildCount() > 0);
        options.getChildAt(0).performClick();
        activity.findViewById(R.id.withdrawButton).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawCashResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("EXTRA_KEY_IS_RESULT_SUCCESS", true));
        assertEquals(50701, result.getIntExtra("EXTRA_KEY_IS_RESULT_ERR_CODE", 0));
    }
}
