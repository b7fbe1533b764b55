package com.bridazo.test.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.achievement.data.AchievementProvider;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountManager2;
import com.weldeza.sports.ads.AchievementAdapter;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.MilestoneAgency;
import com.weldeza.sports.ads.TitledCountItem;

import net.vallara.common.preference.PreferenceProvider;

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

/** The achievement page lists the 38 milestones and gathers a reached one under "completed". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AchievementActivityTest {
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
    public void aReachedMilestoneIsListedUnderCompleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HSApplication.setContext(context);
        AppState.setContext(context);
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.o(context).getAuthority());
        Robolectric.setupContentProvider(AchievementProvider.class, context.getPackageName() + AchievementProvider.authoritySuffix());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountManager2.getInstance().signOut();
        AccountManager2.getInstance().loginWithWeChatCode("wx-achiever-" + System.nanoTime());
        await(() -> AccountManager2.getInstance().isLoggedIn());
        boolean[] claimed = {false};
        MilestoneAgency.getInstance().claimMilestone(32, new MilestoneAgency.MilestoneClaimCallback() {
            @Override public void onSuccess() { claimed[0] = true; }
        });
        await(() -> claimed[0]);

        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        await(() -> activity.getAdapter() != null && activity.getAdapter().getItemCount() > 1);
        // The "completed" header, milestone 32 under it, then three headers and the other 37 milestones.
        assertEquals(42, activity.getAdapter().getItemCount());
        assertEquals("(1)", ((TitledCountItem) activity.getAdapter().getItem(0)).subtitle);
        assertEquals(32, ((AchievementAdapter) activity.getAdapter().getItem(1)).strategy.getMilestoneId());
        assertEquals("0/38", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
    }
}
