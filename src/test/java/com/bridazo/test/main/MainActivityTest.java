/*
 * Robolectric tests of MainActivity in instrumentation-test looper mode: the test thread drives
 * each screen through Instrumentation.runOnMainSync and waits with waitForIdleSync. startMain
 * grants the runtime permissions, builds and sets up the activity on the main thread and records
 * it in screens, which close() tears down after each test. The tests cover the ad baseline stored
 * on coming back to the screen, a step counter event reaching the walk page's distance text, the
 * check-in tip on the walk tab, and the achievement page listing cached milestones. Results that
 * come in on other threads are polled for up to 100 rounds of 20 ms.
 */
package com.bridazo.test.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.util.ArraySet;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.R;
import com.bridazo.test.StartApp;
import com.bridazo.test.achievement.AchievementFragment;
import com.bridazo.test.model.MyViewModel;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.Achievement;
import com.weldeza.sports.ads.AchievementCache;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.CheckInDuty;
import com.weldeza.sports.ads.CheckInRewardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * The main screen as the user comes back to it, and the steps the work process records reaching
 * its walk page. The application's MainLooperGuard runs the main loop inside a message, so the main
 * looper runs on its own thread here and the screens are driven on it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MainActivityTest {
    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens opened, closed after each test as WalkPageTest closes its own: a shown view would ask for a frame while
     * Robolectric resets the main looper, and that frame's barrier would hold the next test's messages. */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    @After
    public void close() {
        // Each screen this test opened is paused, stopped and destroyed on the main thread, in
        // lifecycle order.
        main.runOnMainSync(() -> screens.forEach(screen -> screen.pause().stop().destroy()));
    }

    @SuppressWarnings("unchecked")
    private ActivityController<MainActivity> startMain() {
        // The permissions are granted before the activity is built, so they are already held while
        // it is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A one-element array carries the controller out of the lambda, which cannot assign a
        // local variable.
        ActivityController<MainActivity>[] controller = new ActivityController[1];
        main.runOnMainSync(() -> controller[0] = Robolectric.buildActivity(MainActivity.class).setup());
        // Waiting for idle lets the messages posted during setup run before the test reads any
        // view.
        main.waitForIdleSync();
        screens.add(controller[0]);
        return controller[0];
    }

    @Test
    public void comingBackToMainFromAnotherScreenRatesTheAdPlacementsFromTheStoredBaseline() {
        ActivityController<MainActivity> controller = startMain();
        // Pause, stop, restart, start and resume are what the activity goes through when a screen
        // opened over it closes.
        main.runOnMainSync(() -> controller.pause().stop().restart().start().resume());
        main.waitForIdleSync();
        // The store name joins a fixed prefix with the current user's token, so the check reads
        // the preferences of the user the screen wrote for.
        String store = "optimizer_express_relationship_prefix_" + AccountAgency.getToken();
        assertTrue(BasePreferences.getNamedInstance(app, store).contains("WITH_MULTI_EXPRESS_AD_INITIAL_VIEWED_COUNT"));
    }

    @Test
    public void aStepCounterEventInTheWorkProcessChangesTheWalkPageSteps() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The step counter is added to the sensor manager before the work process starts, so it is
        // there when the process starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        StartApp.startWorkProcess(app);
        // Starting the work process leaves at least one alarm scheduled; the check confirms the
        // start went through before the screen opens.
        assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        TextView distance = startMain().get().findViewById(R.id.walkDistanceTextView);
        String before = distance.getText().toString();
        // Two increasing readings, 5000 and then 6200, go to every listener registered on the
        // sensor manager.
        for (float count : new float[]{5000, 6200}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{count}).build());
        }
        // The change crosses threads, so the loop polls: up to 100 rounds of 20 ms, about two
        // seconds, draining the main looper each round and stopping early once the text differs.
        for (int i = 0; i < 100 && before.equals(distance.getText().toString()); i++) {
            Thread.sleep(20);
            main.waitForIdleSync();
        }
        assertFalse(before.equals(distance.getText().toString()));
    }

    @Test
    public void aReceivableRewardLeavesTheWalkTabsCheckInTipWhileTodayIsNotCheckedIn() {
        MainActivity activity = startMain().get();
        // The tip is a view inside the custom view of the first bottom tab.
        TextView tip = ((TabLayout) activity.findViewById(R.id.bottomTabLayout)).getTabAt(0).getCustomView().findViewById(R.id.tabTipTextView);
        ArraySet<Integer> receivable = new ArraySet<>();
        receivable.add(1);
        // The flag is forced to not-checked-in for this test and set back in finally, as it is set
        // through a static call and would carry into later tests.
        CheckInDuty.setHasTodayChecked(false);
        try {
            main.runOnMainSync(() -> {
                // Both values are set on the main thread; the reward array has seven empty slots
                // and the receivable set holds the single value 1.
                MyViewModel.getInstance().getCheckInRewardInfoArray().setValue(new CheckInRewardInfo[7]);
                MyViewModel.getInstance().getGoldViewValue().setValue(receivable);
            });
            assertEquals(View.VISIBLE, tip.getVisibility());
            assertEquals(app.getString(R.string.text_check_in), tip.getText().toString());
        } finally {
            CheckInDuty.setHasTodayChecked(true);
        }
    }

    /** The milestones a successful load leaves in the cache, 32 to 69. */
    private static HashMap<Integer, Achievement> cachedMilestones() {
        HashMap<Integer, Achievement> map = new HashMap<>();
        // Ids 32 to 69 inclusive give 38 entries, each with the same images, texts and value 100.
        for (int id = 32; id <= 69; id++) {
            map.put(id, new Achievement(R.drawable.first_breakthrough_1, R.drawable.first_breakthrough_1_gray, R.string.first_breakthrough_1, R.string.first_breakthrough_1_des, 100));
        }
        return map;
    }

    @Test
    public void withoutTheServerTheAchievementPageListsTheCachedMilestonesOnce() throws Exception {
        // The cache is filled before the screen starts; the loops below poll until the field is
        // null again, which they take as the sign that the page has read it.
        AchievementCache.achievementMap = cachedMilestones();
        MainActivity activity = startMain().get();
        Fragment page = null;
        // The last AchievementFragment among the fragments is kept; if there is none, page stays
        // null and the next line throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof AchievementFragment ? fragment : page;
        }
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < 100 && AchievementCache.achievementMap != null; i++) {
            Thread.sleep(20);
            main.waitForIdleSync();
        }
        // the three headers and the 38 milestones
        assertEquals(41, list.getAdapter().getItemCount());
        // a later failed load leaves the list as it is
        AchievementCache.achievementMap = cachedMilestones();
        // A final copy of the page lets the lambda use it.
        Fragment shown = page;
        // Making the page visible again makes it load once more with the cache refilled; the count
        // must stay 41 rather than grow to 79 (41 plus 38).
        main.runOnMainSync(() -> shown.setUserVisibleHint(true));
        for (int i = 0; i < 100 && AchievementCache.achievementMap != null; i++) {
            Thread.sleep(20);
            main.waitForIdleSync();
        }
        assertEquals(41, list.getAdapter().getItemCount());
    }
}
