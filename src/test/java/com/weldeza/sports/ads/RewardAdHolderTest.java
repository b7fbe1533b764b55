/*
 * Checks that reward and express ad placements with no ad to load report failure through their
 * callbacks exactly once. setUp points the app-wide singletons at the test application and
 * installs an empty remote config. It then starts AdsManager and pumps the main looper until
 * AdsManager reports ready. Each test starts a request and drains the main looper before its
 * assertions, so the callback has already arrived.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardAdHolderTest {
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.setContext(app);
        com.tormerio.app.framework.HSApplication.setContext(app);
        // The empty remote config leaves the placements below with nothing to load, and both tests
        // rely on that.
        AdConfigManager.setRemoteConfig(new HashMap<String, Object>());
        // Loads queue until the ads are initialized, as the app's start does through AdInitializer.
        final boolean[] ready = {false};
        AdsManager.getInstance().initialize(app, new AdsManager.InitCallback() {
            @Override
            public void onInitComplete() {
                ready[0] = true;
            }
        });
        // A later test's initialize finds the ads initialized already and calls no callback.
        for (int i = 0; i < 600 && !ready[0] && !initialized(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
        // Setup fails outright rather than letting the tests run against ads that never
        // initialized.
        assertTrue(initialized());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reads AdsManager's private field by reflection, so the string must match the field's name
     * exactly.
     */
    private static boolean initialized() {
        return ReflectionHelpers.<Boolean>getField(AdsManager.getInstance(), "initialized");
    }

    /**
     * Drains the main looper five times in a row, so callbacks posted by earlier callbacks also
     * get to run before the assertions.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Quiz double reward: a reward placement that loads nothing tells the quiz once that no reward came. */
    @Test
    public void quizRewardAdThatLoadsNothingReportsNoRewardOnce() {
        final List<Boolean> results = new ArrayList<>();
        RewardAdHolder.showRewardAd(activity, "AdRewardsHStrategy", new RewardAdHolder.RewardListener() {
            @Override
            public void onReward(boolean rewarded) {
                results.add(rewarded);
            }
        });
        idle();
        // Exactly one call carrying false; a repeated report would make the size 2.
        assertEquals(1, results.size());
        assertEquals(false, results.get(0));
    }

    /** Challenge page: an express placement that was never activated loads from no ad placement and reports the error to prepareAd. */
    @Test
    public void inactiveExpressPlacementReportsLoadErrorToPrepareCallback() {
        final List<ErrorResult> errors = new ArrayList<>();
        ExpressAdWrapperView view = new ExpressAdWrapperView(activity, "PageChallenge");
        view.prepareAd(new ExpressAdView.PrepareCallback() {
            @Override
            public void onCpmReady(ExpressAdView adView, float cpm) {
            }

            @Override
            public void onAdLoaded(ExpressAdView adView, ErrorResult errorResult) {
                errors.add(errorResult);
            }
        });
        idle();
        // One callback only, and it must carry a non-null error with code 2 rather than a loaded
        // ad.
        assertEquals(1, errors.size());
        assertNotNull(errors.get(0));
        assertEquals(2, errors.get(0).errorCode);
    }
}
