/*
 * Shows PrivacyDialog in a real HSAppCompatActivity, with two callbacks that count agreements and
 * declines. R.id.bh0 is the agree button and R.id.c2j the decline button. A first decline replaces
 * the dialog with PrivacyRetainDialog, and declining there calls the decline callback.
 * PrivacyPrefs.needShowPrivacy reads false on a fresh start and true only after the user agrees.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bridazo.test.HSAppCompatActivity;
import com.tormerio.app.framework.HSApplication;

import net.vallara.common.preference.PreferenceProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The privacy rule of the first start: a fresh user must agree once; declining twice runs the decline action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class PrivacyDialogTest {
    /**
     * Instance fields, so the new test instance JUnit makes for each test starts both counts at
     * zero.
     */
    private final int[] agreed = new int[1];
    private final int[] declined = new int[1];

    /** Registered for each test, not made on first use: a thread left from the test before could make it without a context (see StartPathTest). */
    @Before
    public void registerPreferenceProvider() {
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(RuntimeEnvironment.getApplication()).getAuthority());
    }

    private HSAppCompatActivity showDialog() {
        HSAppCompatActivity activity = Robolectric.buildActivity(HSAppCompatActivity.class).setup().get();
        activity.showDialog(new PrivacyDialog(activity, () -> agreed[0]++, () -> declined[0]++));
        return activity;
    }

    @Test
    public void firstStartAsksUntilAgreed() {
        // A fresh user counts as a first launch and has not yet agreed.
        assertTrue(AppVersionInfo.isFirstLaunch());
        assertFalse(PrivacyPrefs.needShowPrivacy());
        showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.bh0).performClick();
        assertEquals(1, agreed[0]);
        assertTrue(PrivacyPrefs.needShowPrivacy());
    }

    @Test
    public void decliningTwiceRunsTheDeclineAndKeepsAsking() {
        showDialog();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.c2j).performClick();
        // The retain dialog becomes the latest dialog, and the first one is dismissed.
        Dialog retain = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(retain instanceof PrivacyRetainDialog);
        retain.findViewById(R.id.c2j).performClick();
        assertEquals(1, declined[0]);
        assertEquals(0, agreed[0]);
        // Without an agreement the flag stays false, so the next start asks again.
        assertFalse(PrivacyPrefs.needShowPrivacy());
    }
}
