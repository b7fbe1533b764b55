package com.bridazo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.main.widget.BottomTabView;
import com.bridazo.test.module.permission.StepPermissionRequestActivity;
import com.weldeza.sports.ads.PrivacyPrefs;

import net.vallara.common.preference.PreferenceProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A first start from the launcher: agreeing to the privacy dialog leads to the main screen and its
 * five tabs; a later start shows the splash ad, then main. The application's MainLooperGuard runs the main loop inside a message, so the main looper
 * runs on its own thread here and the screens are driven on it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class StartPathTest {
    /** The screens opened, closed after each test as WalkPageTest closes its own: a shown view would ask for a frame while
     * Robolectric resets the main looper, and that frame's barrier would hold the next test's messages. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Registered for each test, as the other tests of stored settings do. Robolectric otherwise makes the provider on first use,
     * and a thread of the previous test's application that gets there between two tests leaves one without a context for this test. */
    @Before
    public void registerPreferenceProvider() {
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(RuntimeEnvironment.getApplication()).getAuthority());
    }

    @After
    public void close() {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> screens.forEach(screen -> screen.pause().stop().destroy()));
    }

    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    @Test
    public void launcherLeadsToMainWithItsTabs() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        EnterAppActivity[] enter = new EnterAppActivity[1];
        instrumentation.runOnMainSync(() -> enter[0] = open(Robolectric.buildActivity(EnterAppActivity.class, launch)));
        instrumentation.runOnMainSync(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bh0).performClick());
        instrumentation.waitForIdleSync();
        Intent next = shadowOf(enter[0]).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(enter[0].isFinishing());

        MainActivity[] main = new MainActivity[1];
        instrumentation.runOnMainSync(() -> main[0] = open(Robolectric.buildActivity(MainActivity.class, next)));
        instrumentation.waitForIdleSync();
        TabLayout tabs = main[0].findViewById(R.id.bottomTabLayout);
        ViewPager pager = main[0].findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, tabs.getTabCount());
        assertTrue(tabs.getTabAt(0).getCustomView() instanceof BottomTabView);
        assertTrue(tabs.getTabAt(0).isSelected());
        boolean askedForSteps = false;
        for (Intent started; (started = shadowOf(main[0]).getNextStartedActivity()) != null; ) {
            askedForSteps |= started.getComponent() != null && StepPermissionRequestActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue("step permissions are asked for while missing", askedForSteps);
    }

    @Test
    public void laterStartGoesThroughTheSplashToMain() throws Exception {
        PrivacyPrefs.setPrivacyGranted();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        EnterAppActivity[] enter = new EnterAppActivity[1];
        instrumentation.runOnMainSync(() -> enter[0] = open(Robolectric.buildActivity(EnterAppActivity.class)));
        // the splash ad fills, shows its placeholder for a few seconds, and then the screen goes on to main
        Intent next = null;
        boolean adShown = false;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            adShown |= ((android.view.ViewGroup) enter[0].findViewById(R.id.splashAdContainer)).getChildCount() > 0;
            next = shadowOf(enter[0]).getNextStartedActivity();
        }
        assertTrue("the splash ad is shown", adShown);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    /** Asked once already, the user taps the access button, goes to the settings and comes back without granting: the request shows again. */
    @Test
    public void stepPermissionsAskAgainAfterTheSettingsWithoutGranting() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> {
            ActivityController<StepPermissionRequestActivity> controller = Robolectric.buildActivity(StepPermissionRequestActivity.class);
            StepPermissionRequestActivity request = open(controller);
            request.findViewById(R.id.button_access).performClick();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(request).getNextStartedActivity().getAction());
            controller.pause().stop().restart().start().resume();
            assertEquals(View.VISIBLE, request.findViewById(R.id.requestDialog).getVisibility());
        });
    }
}
