package com.bridazo.test.module.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** The invite page loads the user's invite progress and then lifts its loading cover. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InviteFriendsActivityTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aNewInviterSeesNoFriendsYetAndTheInviteButton() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountManager2.getInstance().signOut();
        AccountManager2.getInstance().loginWithWeChatCode("wx-inviter-" + System.nanoTime());
        await(() -> AccountManager2.getInstance().isLoggedIn());

        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertEquals("0", ((TextView) activity.findViewById(R.id.inviteNum)).getText().toString());
        assertEquals(activity.getString(R.string.text_invite_now), ((TextView) activity.findViewById(R.id.inviteBtnText)).getText().toString());
    }
}
