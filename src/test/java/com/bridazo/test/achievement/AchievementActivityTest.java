package com.bridazo.test.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.achievement.data.AchievementProvider;
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider;
import com.bridazo.test.module.bytepower.milestone.bean.AchievementBean;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AdInitializer;
import com.weldeza.sports.ads.AchievementAdapter;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.CommonTaskListManager;
import com.weldeza.sports.ads.MilestoneAgency;
import com.weldeza.sports.ads.StepStats;
import com.weldeza.sports.ads.TitledCountItem;
import com.weldeza.sports.ads.WalletAgency;

import adstandin.StandInAds;

import net.vallara.common.preference.PreferenceProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** A milestone reached by today's steps is reported with the task list; the achievement page lists the 38 milestones and gathers it under "completed". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AchievementActivityTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Asserts the last check itself: a check that sends a query of its own can be answered next by
     * an earlier, slower query.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }

    /** Signs a new user in and waits for the task list to report milestone 32 (1000 steps) reached; returns the milestones' statuses. */
    private static java.util.Map<Integer, Integer> reachedMilestones() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HSApplication.setContext(context);
        AppState.setContext(context);
        // The application's start hands the analytics front its context.
        ReflectionHelpers.setStaticField(AutopilotEvents.class, "appContext", context);
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(context).getAuthority());
        Robolectric.setupContentProvider(AchievementProvider.class, context.getPackageName() + AchievementProvider.authoritySuffix());
        Robolectric.setupContentProvider(FootstepRecorderProvider.class, context.getPackageName() + ".footstep_recorder");
        BackendServer.start(BackendServer.DEFAULT_PORT);
        AccountAgency.getInstance().signOut();
        AccountAgency.getInstance().loginWithWeChatCode("wx-achiever-" + System.nanoTime());
        await(() -> AccountAgency.getInstance().isLoggedIn());
        // Today's steps (the day's given steps, 1200 to 4500): 1000 steps (32) is reached, 20000 (38) is not.
        int steps = StepStats.getTodayStepCount();
        assertTrue(steps >= 1000 && steps < 20000);
        // Loading the task list reports the reached milestone to the server.
        CommonTaskListManager.getInstance().registerListener();
        // Status 2: reported reached, its reward claimable; 1: not reached. Each milestone the app
        // found reached (1000 steps, and 1 km or 3000 steps with most given steps) is reported on a
        // request of its own: wait until none of them is still 1, not only 32.
        java.util.Map<Integer, Integer> status = new java.util.HashMap<>();
        await(() -> {
            MilestoneAgency.getInstance().queryAchievements(new MilestoneAgency.AchievementCallback() {
                @Override public void onSuccess(List<AchievementBean.DataBean> list) {
                    for (AchievementBean.DataBean bean : list) {
                        status.put(bean.getMilestone_id(), bean.getStatus());
                    }
                }
                @Override public void onFailure() { }
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Integer.valueOf(2).equals(status.get(32)) && status.entrySet().stream()
                    .noneMatch(e -> e.getValue() == 1 && AchievementProvider.AchievementHelper.hasTaskCompleted(e.getKey()));
        });
        assertEquals(1, (int) status.get(38));
        return status;
    }

    private static int coins() throws InterruptedException {
        int[] coins = {-1};
        WalletAgency.getInstance().queryWallet(new WalletAgency.WalletCallback() {
            public void onSuccess(WalletAgency.WalletInfo info) {
                coins[0] = info.coinValue;
            }

            public void onFail() {
            }
        });
        await(() -> coins[0] >= 0);
        return coins[0];
    }

    private static void tapItem(AchievementActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aReachedMilestoneIsReportedWithTheTaskListAndListedUnderCompleted() throws Exception {
        int reported = java.util.Collections.frequency(reachedMilestones().values(), 2);

        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        await(() -> activity.getAdapter() != null && activity.getAdapter().getItemCount() > 1);
        // The "completed" header, the reached milestones under it, then three headers and the other milestones.
        assertEquals(42, activity.getAdapter().getItemCount());
        assertEquals("(" + reported + ")", ((TitledCountItem) activity.getAdapter().getItem(0)).subtitle);
        AchievementAdapter reached = (AchievementAdapter) activity.getAdapter().getItem(1);
        assertEquals(32, reached.strategy.getMilestoneId());
        assertTrue(reached.strategy.isReadyToReward());
        assertEquals("0/38", ((TextView) activity.findViewById(R.id.progress)).getText().toString());
    }

    @Test
    public void aReachedMilestoneIsPaidThroughTheVideoAndAnUnreachedOneIsRefused() throws Exception {
        reachedMilestones();
        // the application's start brings the ads up
        AdInitializer.getInstance().activate(RuntimeEnvironment.getApplication());
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        await(() -> activity.getAdapter() != null && activity.getAdapter().getItemCount() > 1);
        int before = coins();
        // the reached 1000-step milestone plays the video, whose reward claims it
        tapItem(activity, 1);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MILLIS));
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(63, result.getIntExtra("EXTRA_KEY_ACTION_ID", -1));
        assertEquals(before + 100, coins());
        // the paid milestone counts as achieved, in the page's total and in its section's
        await(() -> ((TextView) activity.findViewById(R.id.progress)).getText().toString().equals("1/38"));
        for (int i = 0; i < activity.getAdapter().getItemCount(); i++) {
            Object item = activity.getAdapter().getItem(i);
            if (item instanceof TitledCountItem && "/7".equals(((TitledCountItem) item).detail)) {
                assertEquals("1", ((TitledCountItem) item).subtitle);
                break;
            }
        }
        // 20000 steps are not reached: its card only shows its details, no video, no coins
        int[] unreached = {-1};
        // the claim reloads the list: wait for the 20000-step card to be listed again
        await(() -> {
            for (int i = 0; i < activity.getAdapter().getItemCount(); i++) {
                Object item = activity.getAdapter().getItem(i);
                if (item instanceof AchievementAdapter && ((AchievementAdapter) item).strategy.getMilestoneId() == 38) {
                    unreached[0] = i;
                    return true;
                }
            }
            return false;
        });
        tapItem(activity, unreached[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // its detail card tells its worth: the highlight from character 6 on starts with the amount
        String worth = ((TextView) activity.findViewById(R.id.time)).getText().toString();
        assertTrue(worth, !Character.isDigit(worth.charAt(5)) && Character.isDigit(worth.charAt(6)));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(before + 100, coins());
    }
}
