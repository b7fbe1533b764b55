/*
 * Robolectric tests of AchievementProvider's helper, which marks step milestones as completed or
 * received under the signed-in user's token. setUp hands the test application to both static
 * context holders and registers the preference and achievement content providers before any helper
 * call. signIn switches the user by writing a token into a named preference store, and the tests
 * read marks back under each token.
 */
package com.bridazo.test.achievement.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.BasePreferences;

import net.vallara.common.preference.PreferenceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Milestone marks kept by the achievement provider, per signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AchievementProviderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both static holders get the same test application; the two providers below are
        // registered against its package name.
        HSApplication.setContext(context);
        AppState.setContext(context);
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(context).getAuthority());
        // The achievement authority is the package name followed by the provider's own suffix, and
        // this is the authority the helper calls are made against.
        Robolectric.setupContentProvider(AchievementProvider.class, context.getPackageName() + AchievementProvider.authoritySuffix());
    }

    private void signIn(String token) {
        // The app keeps the first context it was given, so the token goes where AccountAgency reads it.
        BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_byte_power_user_info").putString("PREF_KEY_USER_TOKEN", token);
    }

    @Test
    public void stepMilestonesUpToTheStepCountAreMarkedForThatUserOnly() {
        signIn("walker-a");
        AchievementProvider.AchievementHelper.completeMilestones(5000);
        // 1,000, 3,000 and 5,000 steps are reached; 8,000 (id 35) is not.
        assertTrue(AchievementProvider.AchievementHelper.hasTaskCompleted(32));
        assertTrue(AchievementProvider.AchievementHelper.hasTaskCompleted(34));
        assertFalse(AchievementProvider.AchievementHelper.hasTaskCompleted(35));
        // Completing a milestone does not mark it received; the received mark is a separate flag,
        // set by saveTaskReceived.
        assertFalse(AchievementProvider.AchievementHelper.hasTaskReceived(32));

        signIn("walker-b");
        // A second token sees none of walker-a's marks, so the marks are kept per user.
        assertFalse(AchievementProvider.AchievementHelper.hasTaskCompleted(32));

        signIn("");
        // With the token set to empty, a mark is not remembered: reading it back at once still
        // gives false.
        AchievementProvider.AchievementHelper.setTaskCompleted(36);
        assertFalse(AchievementProvider.AchievementHelper.hasTaskCompleted(36));
    }

    @Test
    public void aReceivedMilestoneKeepsTheTimeItWasReceived() throws InterruptedException {
        signIn("walker-a");
        AchievementProvider.AchievementHelper.saveTaskReceived(63);
        assertTrue(AchievementProvider.AchievementHelper.hasTaskReceived(63));
        long received = AchievementProvider.AchievementHelper.getTaskReceivedTime(63);
        // The 20 ms pause lets the clock move on, so an equal second read shows the stored time is
        // kept, not taken anew on each call.
        Thread.sleep(20);
        assertEquals(received, AchievementProvider.AchievementHelper.getTaskReceivedTime(63));
    }
}
