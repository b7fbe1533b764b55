/*
 * Signs a new account in against the local backend stub and reads the milestone list through a
 * callback. It then syncs two step-count strategies against that list and waits until the reached
 * milestone is tracked. A second read of the list and the achievement provider's flags then show
 * that only the reached milestone was claimed. Contexts and content providers are set up before
 * any login or query, because those calls go through them.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bridazo.test.achievement.data.AchievementProvider;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean;
import com.tormerio.app.framework.HSApplication;

import net.vallara.common.preference.PreferenceProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** A milestone reached on the phone is claimed on the coin server and marked for the achievement page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AchievementLoaderTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Each round runs the main-looper tasks that are due now and then sleeps 10 ms, for at most
     * 500 rounds, about 5 s; the looper clock is never moved forward.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Turns the callback query into a blocking call. onFailure records nothing, so a failed query
     * leaves got empty, await times out and the test fails.
     */
    private static List<AchievementBean.DataBean> query() throws InterruptedException {
        List<List<AchievementBean.DataBean>> got = new ArrayList<>();
        MilestoneAgency.getInstance().queryAchievements(new MilestoneAgency.AchievementCallback() {
            @Override public void onSuccess(List<AchievementBean.DataBean> list) { got.add(list); }
            @Override public void onFailure() { }
        });
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void aReachedStepMilestoneIsClaimedAndAnUnreachedOneIsNot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HSApplication.setContext(context);
        AppState.setContext(context);
        // Each provider is registered under the authority its own code names, so resolver calls
        // made during the test reach it.
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(context).getAuthority());
        Robolectric.setupContentProvider(AchievementProvider.class, context.getPackageName() + AchievementProvider.authoritySuffix());
        BackendServer.start(BackendServer.DEFAULT_PORT);
        // Signing out first makes the login below start with no session.
        AccountAgency.getInstance().signOut();
        // System.nanoTime() gives a code not used before in this process.
        AccountAgency.getInstance().loginWithWeChatCode("wx-milestone-" + System.nanoTime());
        // Login completes asynchronously, so the test waits for the logged-in state before
        // querying.
        await(() -> AccountAgency.getInstance().isLoggedIn());

        // 2,000 steps today: the 1,000-step milestone (32) is reached, the 3,000-step one (33) is not.
        AchievementLoader.syncAchievements(query(), new ArrayList<>(Arrays.asList(
                new CountAchievementStrategy(2000, 3000, 33), new CountAchievementStrategy(2000, 1000, 32))));
        // Syncing is asynchronous; only milestone 32 is expected to become tracked, because 2,000
        // steps fall short of 3,000.
        await(() -> MyViewModel.getTrackedIds().contains(32));

        List<AchievementBean.DataBean> after = query();
        assertEquals(2, after.get(0).getStatus());
        assertEquals(1, after.get(1).getStatus());
        // The provider marks milestone 32, the reached one, as completed, and leaves 33 unmarked.
        assertTrue(AchievementProvider.AchievementHelper.hasTaskCompleted(32));
        assertFalse(AchievementProvider.AchievementHelper.hasTaskCompleted(33));
    }
}
