package com.bridazo.test.main.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.R;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.model.MyViewModel;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.act.DPAuthorActivity;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.draw.DrawAdapter;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.internal.TokenManager;
import com.bytedance.sdk.dp.model.FeedItem;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AdStateHolder;
import com.weldeza.sports.ads.PrivacyPrefs;
import com.weldeza.sports.ads.ShortVideoDuty;
import com.weldeza.sports.ads.ShortVideoIdleDuty;

import backendstub.BackendServer;
import backendstub.ShortVideos;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The main screen's video tab against the backend stand-in's content service and coin backend. The
 * application's MainLooperGuard runs the main loop inside a message, so the main looper runs on its own
 * thread here and its clock is moved on from the test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ShortVideoTabTest {
    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();
    private FragmentActivity activity;
    /** The screens opened, closed after each test as WalkPageTest closes its own: a shown view would ask for a frame while
     * Robolectric resets the main looper, and that frame's barrier would hold the next test's messages. */
    private final List<ActivityController<? extends FragmentActivity>> screens = new ArrayList<>();

    private FragmentActivity open(ActivityController<? extends FragmentActivity> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        // The application registered the video SDK's token while this backend was not up (the SDK
        // lives on in this process), so it registers again.
        String stale = TokenManager.getInstance().getToken();
        main.runOnMainSync(() -> TokenManager.getInstance().requestToken());
        await(() -> TokenManager.getInstance().getToken() != null && !TokenManager.getInstance().getToken().equals(stale));
        // Robolectric's MediaPlayer plays every source as a ten-minute video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        PrivacyPrefs.setPrivacyGranted();
    }

    @After
    public void tearDown() {
        main.runOnMainSync(() -> screens.forEach(screen -> screen.pause().stop().destroy()));
        // the account manager, and the news reward flag the loaded task list sets, outlive the test
        AccountAgency.getInstance().signOut();
        AdStateHolder.loaded = false;
        BackendServer.stop();
    }

    /** Moves the main looper's clock on until done (at most a minute of its time). */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void openVideoTab() throws InterruptedException {
        main.runOnMainSync(() -> activity = open(Robolectric.buildActivity(MainActivity.class)));
        main.runOnMainSync(() -> ((TabLayout) view(R.id.bottomTabLayout)).getTabAt(2).select());
    }

    @Test
    public void tabPlaysALoadedVideoAndItsRingPaysCoins() throws Exception {
        // an account an earlier test left signed in belongs to another backend run
        AccountAgency.getInstance().signOut();
        main.runOnMainSync(() -> AccountAgency.getInstance().loginWithWeChatCode("wx-code"));
        await(() -> AccountAgency.getInstance().isLoggedIn());
        openVideoTab();
        // every coin gain the screen is given, kept: a profile refreshed with another total (the
        // check-in's) shows that total with no gain, and may do so before the next look
        List<Integer> gains = new CopyOnWriteArrayList<>();
        main.runOnMainSync(() -> MyViewModel.getInstance().getTotalAndThisRewardCoins().observeForever(coins -> {
            if (coins != null && coins[1] > 0) {
                gains.add(coins[1]);
            }
        }));
        // signed in, the main screen loads the task list, which puts the video duty in its idle state
        await(() -> ShortVideoDuty.getCurrentDuty() == ShortVideoIdleDuty.INSTANCE);
        await(() -> view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_player) != null
                && ((DPPlayerView) view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_player)).isPlaying());
        // the first page of the feed shows its video, playing
        TextView author = view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_name);
        assertEquals("爱走路的小丽", author.getText().toString());
        assertTrue(((DPPlayerView) view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_player)).isPlaying());
        assertEquals(View.GONE, view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_cover).getVisibility());

        // the coin ring runs while the video plays; when it completes, the watch task is reported
        // and its coins are claimed from the coin backend
        await(() -> !gains.isEmpty());
        assertFalse("the ring's coins were given", gains.isEmpty());
        // the short-video task's coins (the agency reads the reply's reward_value into taskId)
        assertEquals(ShortVideoDuty.getConfig().rewardValue, gains.get(0).intValue());
    }

    private boolean playing() {
        DPPlayerView player = view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_player);
        return player != null && player.isPlaying();
    }

    @Test
    public void likeUnlikeAndReportAreKeptOnTheServer() throws Exception {
        openVideoTab();
        await(this::playing);
        // signed out, the coin ring stays hidden under the sign-in shield
        View shield = view(R.id.short_video_shield_view);
        assertEquals(View.GONE, ((View) shield.getParent()).findViewById(R.id.progress).getVisibility());
        String token = TokenManager.getInstance().getToken();
        TextView likes = view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_like);
        assertEquals("120", likes.getText().toString());
        main.runOnMainSync(likes::performClick);
        await(() -> ShortVideos.likesOf(token).contains(7001L));
        assertEquals("121", likes.getText().toString());
        main.runOnMainSync(likes::performClick);
        await(() -> ShortVideos.likesOf(token).isEmpty());
        assertEquals("120", likes.getText().toString());
        assertTrue(ShortVideos.likesOf(token).isEmpty());

        // the widget's report page, opened over the feed as a host opens it; a reason and a description are sent for the video on screen
        main.runOnMainSync(() -> activity.getSupportFragmentManager().beginTransaction().add(R.id.shortVideo,
                ((IDPWidget) activity.getSupportFragmentManager().findFragmentById(R.id.shortVideo)).getReportFragment()).commit());
        await(() -> view(com.bytedance.sdk.dp.R.id.ttdp_report_list) != null
                && ((RecyclerView) view(com.bytedance.sdk.dp.R.id.ttdp_report_list)).getChildCount() > 0);
        main.runOnMainSync(() -> {
            ((RecyclerView) view(com.bytedance.sdk.dp.R.id.ttdp_report_list)).getChildAt(0)
                    .findViewById(com.bytedance.sdk.dp.R.id.ttdp_item_radio_btn).performClick();
            ((EditText) view(com.bytedance.sdk.dp.R.id.ttdp_report_complain_des)).setText("misleading title");
            view(com.bytedance.sdk.dp.R.id.ttdp_btn_report_commit).performClick();
        });
        await(() -> !ShortVideos.reportsOf(token).isEmpty());
        String report = ShortVideos.reportsOf(token).get(0);
        assertTrue(report, report.contains("\"group_id\":7001") && report.contains("\"report_type\":318")
                && report.contains("misleading title"));
    }

    @Test
    public void aTapOnTheAuthorOpensTheAuthorPageWithTheAuthorsVideos() throws Exception {
        openVideoTab();
        await(this::playing);
        // as on a device, an activity the manifest does not declare can't be started (the SDK, set up in this
        // process by an earlier test's application, starts its pages from this one's)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        main.runOnMainSync(() -> view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_name).performClick());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!DPAuthorActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Intent author = started;
        main.runOnMainSync(() -> activity = open(Robolectric.buildActivity(DPAuthorActivity.class, author)));
        // the author page's feed holds the author's two videos
        await(() -> view(com.bytedance.sdk.dp.R.id.ttdp_draw_pager) != null
                && ((ViewPager) view(com.bytedance.sdk.dp.R.id.ttdp_draw_pager)).getAdapter().getCount() == 2);
        DrawAdapter videos = (DrawAdapter) ((ViewPager) view(com.bytedance.sdk.dp.R.id.ttdp_draw_pager)).getAdapter();
        assertEquals(7001L, ((FeedItem) videos.getItemAt(0)).getCreateTime());
        assertEquals(7004L, ((FeedItem) videos.getItemAt(1)).getCreateTime());
        assertEquals("爱走路的小丽", ((TextView) view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_name)).getText().toString());
    }

    @Test
    public void aVideoThatFailsShowsTheErrorViewAndRetryPlaysIt() throws Exception {
        boolean[] broken = {true};
        ShadowMediaPlayer.setMediaInfoProvider(source -> broken[0] ? null : new ShadowMediaPlayer.MediaInfo(600000, 10));
        openVideoTab();
        await(() -> view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_error) != null
                && view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_error).getVisibility() == View.VISIBLE);
        DPErrorView error = view(com.bytedance.sdk.dp.R.id.ttdp_draw_item_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(playing());

        broken[0] = false;
        ArrayList<View> retry = new ArrayList<>();
        error.findViewsWithText(retry, error.getContext().getString(R.string.ttdp_str_retry), View.FIND_VIEWS_WITH_TEXT);
        main.runOnMainSync(() -> retry.get(0).performClick());
        await(this::playing);
        assertTrue(playing());
        assertEquals(View.GONE, error.getVisibility());
    }
}
