/*
 * Runs WeChat sign-in under Robolectric in instrumentation looper mode, so the test thread is not
 * the main thread and UI work goes through runOnMainSync. open resolves an intent to its activity
 * class and builds that activity on the main thread. It records each controller in screens so that
 * stop can tear every screen down. await polls a condition while letting the main looper drain.
 * stop also shuts the backend down and resets the WeChat-installed flag that one test clears, so
 * no state carries into the next test.
 */
package com.bridazo.test.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.R;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.main.me.MeFragment;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.NewsDuty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/**
 * A new user signs in from the Me tab: the login page asks WeChat (the SDK stand-in, which
 * approves), WeChat answers the app's WXEntryActivity, the backend makes the account, the Me tab
 * shows its invite code and the server's task list is loaded.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class LoginByWeChatActivityTest {
    /**
     * Used to run work on the main thread and to wait until the main looper is idle.
     */
    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();

    /** The screens opened, closed after each test as WalkPageTest closes its own: a shown view would ask for a frame while
     * Robolectric resets the main looper, and that frame's barrier would hold the next test's messages. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void stop() {
        // Each controller takes its activity through pause, stop and destroy in lifecycle order,
        // on the main thread.
        main.runOnMainSync(() -> screens.forEach(screen -> screen.pause().stop().destroy()));
        BackendServer.stop();
        // Sets the flag back after the test that clears it, so later tests find WeChat reachable.
        WXAPIFactory.weChatInstalled = true;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 300 rounds of 20 ms, about six seconds plus the idle waits.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            main.waitForIdleSync();
        }
        // Checks once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    private Activity open(Intent intent) throws Exception {
        // An activity-alias names its real class in targetActivity; otherwise the manifest entry's
        // own name is the class to build.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
        // setup takes the activity through create, start and resume, and the controller is kept so
        // stop can close it.
        main.runOnMainSync(() -> screens.add(Robolectric.buildActivity(type, intent).setup()));
        main.waitForIdleSync();
        return screens.get(screens.size() - 1).get();
    }

    private void installWeChat() {
        // Registers a package named com.tencent.mm with the package manager, so the app sees
        // WeChat as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void aWeChatTheSdkCannotReachEndsTheLoginAndTakesTheCoverAway() throws Exception {
        installWeChat();
        // The package is present, but the flag makes it unreachable to the SDK, so the login click
        // should hide the progress cover and leave the page open.
        WXAPIFactory.weChatInstalled = false;
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginByWeChatActivity.class));
        main.runOnMainSync(() -> login.findViewById(R.id.loginButton).performClick());
        assertEquals(View.GONE, login.findViewById(R.id.progressbarView).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInFromTheMeTabMakesAnAccountShowsItsInviteCodeAndLoadsItsTasks() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        installWeChat();
        MainActivity mainActivity = (MainActivity) open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MeFragment me = null;
        // Takes the MeFragment from MainActivity's fragments; if there were several, the last one
        // found would win.
        for (Object page : mainActivity.getSupportFragmentManager().getFragments()) {
            me = page instanceof MeFragment ? (MeFragment) page : me;
        }
        // A final copy, because the lambda below needs an effectively final variable.
        MeFragment meTab = me;
        main.runOnMainSync(() -> meTab.getView().findViewById(R.id.shield_view).performClick());
        Intent toLogin;
        // Skips any other started activities until it reaches LoginByWeChatActivity; if none
        // matches, toLogin ends up null.
        while ((toLogin = shadowOf(mainActivity).getNextStartedActivity()) != null
                && !LoginByWeChatActivity.class.getName().equals(toLogin.getComponent().getClassName())) {
        }
        Activity login = open(toLogin);
        main.runOnMainSync(() -> login.findViewById(R.id.loginButton).performClick());
        // The login click starts the app's wxapi.WXEntryActivity, and opening it delivers WeChat's
        // answer.
        Intent answer = shadowOf(login).getNextStartedActivity();
        assertEquals(login.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        open(answer);

        // The login page finishes only after the backend answers, so this waits instead of
        // checking at once.
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(AccountAgency.getInstance().isLoggedIn());
        String code = AccountAgency.getInstance().getInviteCode();
        TextView shown = meTab.getView().findViewById(R.id.invitationCodeView);
        // The code is shown split in two with a space between the halves, so a code such as AB12CD
        // appears as AB1 2CD; with an odd length, the second half is one longer.
        assertTrue(shown.getText().toString().contains(code.substring(0, code.length() / 2) + " " + code.substring(code.length() / 2)));
        // The task list arrives asynchronously after sign-in, so this polls for it.
        await(() -> NewsDuty.getTaskInfo() != null);
    }
}
