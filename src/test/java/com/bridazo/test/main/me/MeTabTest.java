/*
 * Tests the Me tab of a freshly signed-in user and the screens its rows open. Before each test, a
 * setup step registers the preference provider and starts the backend, then signs in on the main
 * thread with a unique code. It checks in once and opens MainActivity on its last pager page.
 * Every step that touches views runs through onMain, which posts to the main looper and blocks the
 * test thread until the step ends. Polling goes through await, and tap both clicks a row and
 * builds the screen it starts. Each controller is recorded by open so the teardown can close it,
 * and a small in-memory calendar provider serves the reminder test.
 */
package com.bridazo.test.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Handler;
import android.os.Looper;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.R;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.OpenCheckInReminderActivity;
import com.bridazo.test.module.about.AboutActivity;
import com.bridazo.test.module.about.PrivacyPolicyActivity;
import com.bridazo.test.module.about.TermsOfServiceActivity;
import com.bridazo.test.module.invite.InviteFriendsActivity;
import com.bridazo.test.module.settings.SettingsActivity;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AdRecorder;
import com.weldeza.sports.ads.CheckInAgency;
import com.weldeza.sports.ads.CheckInData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adstandin.StandInAds;
import backendstub.BackendServer;
import net.vallara.common.preference.PreferenceProvider;

/**
 * The Me tab of a signed-in user (the backend stand-in's) and the pages its rows open. The
 * application's MainLooperGuard runs the main loop inside a message, so the screens are driven on the
 * main looper's own thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MeTabTest {
    /**
     * waitForIdleSync blocks the test thread until the main looper has no pending messages; it is
     * used after steps that start screens.
     */
    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();
    /**
     * Set on the main thread during setup; the tests read their views from it.
     */
    private MainActivity mainActivity;
    /** The screens a test opened, closed after it as WalkPageTest closes its own. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Signs a user in who has granted the step permissions, checks in once (100 coins) and opens
     * the main screen on its Me tab.
     */
    @Before
    public void openMeTab() throws Exception {
        // Registered here, not made on first use: a thread left from the test before could make it without a context (see StartPathTest).
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(RuntimeEnvironment.getApplication()).getAuthority());
        // Started before sign-in, because the login and check-in calls below go to this server.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Signing out first clears a session left by an earlier test; System.nanoTime makes each
        // WeChat code differ from every code used before it.
        onMain(() -> {
            AccountAgency.getInstance().signOut();
            AccountAgency.getInstance().loginWithWeChatCode("wx-me-" + System.nanoTime());
        });
        // Login finishes asynchronously, so the state is polled rather than read once.
        await(() -> AccountAgency.getInstance().isLoggedIn());
        boolean[] checkedIn = new boolean[1];
        onMain(() -> CheckInAgency.getInstance().checkIn(new CheckInAgency.CheckInCallback() {
            public void onSuccess(CheckInData info) {
                checkedIn[0] = true;
            }

            // A failed check-in leaves the flag false, so the wait below runs out and fails the
            // setup.
            public void onFail(int reason) {
            }
        }));
        await(() -> checkedIn[0]);
        onMain(() -> {
            mainActivity = open(Robolectric.buildActivity(MainActivity.class)).get();
            ViewPager pager = mainActivity.findViewById(R.id.viewPager);
            // The Me tab is the pager's last page, at index count - 1; false switches without
            // scrolling so the page is current at once.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        });
        // Lets the tab's startup messages run before any test reads its views.
        main.waitForIdleSync();
    }

    private <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
        // The controller is recorded before setup runs, so the teardown also reaches a screen
        // whose setup threw.
        screens.add(screen);
        return screen.setup();
    }

    /**
     * Closes the opened screens first: a view of theirs that is still shown would ask for a frame
     * while Robolectric resets the main looper, and the frame's barrier would then hold the next
     * test's messages.
     */
    @After
    public void stop() throws InterruptedException {
        // Closes each screen in lifecycle order, pause then stop then destroy, on the main thread
        // that owns its views.
        onMain(() -> screens.forEach(screen -> screen.pause().stop().destroy()));
        BackendServer.stop();
    }

    /**
     * Runs the code on the main looper's thread and waits for it (posted as the app posts, so a
     * pending frame is no obstacle).
     */
    private void onMain(Runnable code) throws InterruptedException {
        // An exception thrown on the main thread would not reach the test thread, so it is caught
        // here and rethrown below as an AssertionError.
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                code.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        // Waits at most 60 seconds; if the main looper never runs the posted code, the test fails
        // instead of hanging.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /**
     * Checks the condition up to 200 times, 50 ms apart, about ten seconds in all, each time on
     * the main thread; a condition that throws fails at once through onMain.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        boolean[] ok = new boolean[1];
        for (int i = 0; i < 200 && !ok[0]; i++) {
            Thread.sleep(50);
            onMain(() -> ok[0] = done.getAsBoolean());
        }
        assertTrue(ok[0]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and builds the activity it starts. */
    private <T extends Activity> T tap(Activity from, int id, Class<T> type) throws InterruptedException {
        // A one-element array carries the new activity out of the lambda.
        Object[] next = new Object[1];
        onMain(() -> {
            from.findViewById(id).performClick();
            Intent intent = shadowOf(from).getNextStartedActivity();
            assertEquals(type.getName(), intent.getComponent().getClassName());
            next[0] = open(Robolectric.buildActivity(type, intent)).get();
        });
        // Lets the new screen's startup messages run before the caller reads it.
        main.waitForIdleSync();
        return type.cast(next[0]);
    }

    private static void save(Activity activity, String name) {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap rejects a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the name "tab" writes target/me-tab.png.
        try (FileOutputStream out = new FileOutputStream("target/me-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void showsCoinsCashNameAvatarAndInviteCode() throws Exception {
        String code = AccountAgency.getInstance().getInviteCode();
        // 100 is the coin count from the single check-in in setup.
        await(() -> text(mainActivity, R.id.myCoinView).equals("100"));
        await(() -> ((ImageView) mainActivity.findViewById(R.id.userAvatarView)).getDrawable() instanceof BitmapDrawable);
        onMain(() -> {
            assertEquals("0.01", text(mainActivity, R.id.myMoneyView));
            assertTrue(text(mainActivity, R.id.userNameView).startsWith("\u7528\u6237"));
            // The invite code is shown with a space after its fifth character, so "ABCDEFGH" would
            // read "ABCDE FGH".
            assertEquals(mainActivity.getString(R.string.text_invite_code, code.substring(0, 5) + " " + code.substring(5)), text(mainActivity, R.id.invitationCodeView));
            // The shield stays hidden while a user is logged in; the logout test expects it
            // visible again.
            assertEquals(View.GONE, mainActivity.findViewById(R.id.shield_view).getVisibility());
            save(mainActivity, "tab");
        });
    }

    /** The Me tab's banner (the MePage placement) shows the stand-in ad network's ad; a tap on it is reported. */
    @Test
    public void meTabShowsItsBannerAndReportsItsClick() throws Exception {
        ArrayList<View> ad = new ArrayList<>();
        await(() -> {
            MeFragment me = null;
            // Each poll searches the fragment list again and keeps the last MeFragment it finds.
            for (android.support.v4.app.Fragment fragment : mainActivity.getSupportFragmentManager().getFragments()) {
                me = fragment instanceof MeFragment ? (MeFragment) fragment : me;
            }
            // Cleared on every poll so matches from an earlier attempt do not count.
            ad.clear();
            me.expressAdView.findViewsWithText(ad, StandInAds.TITLE, View.FIND_VIEWS_WITH_TEXT);
            // isShown holds only when the view and all its ancestors are visible and attached to a
            // window.
            return !ad.isEmpty() && ad.get(0).isShown();
        });
        onMain(() -> ad.get(0).performClick());
        // Clicks are counted per placement name, so only the Me tab's own banner can raise this
        // count.
        await(() -> AdRecorder.getExpressClickedCount("MePage") == 1);
    }

    @Test
    public void settingsOpenAboutWithThePrivacyPolicyAndTerms() throws Exception {
        SettingsActivity settings = tap(mainActivity, R.id.settings, SettingsActivity.class);
        assertEquals(settings.getString(R.string.me_settings), ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle().toString());
        save(settings, "settings");
        AboutActivity about = tap(settings, R.id.aboutUsContainer, AboutActivity.class);
        assertEquals(about.getString(R.string.app_versions, "1.2.6"), text(about, R.id.appVersionView));
        save(about, "about");
        PrivacyPolicyActivity privacy = tap(about, R.id.privacyPolicyContainer, PrivacyPolicyActivity.class);
        TermsOfServiceActivity terms = tap(about, R.id.userAgreementContainer, TermsOfServiceActivity.class);
        for (Activity page : new Activity[]{privacy, terms}) {
            // its toolbar, whose navigation tap closes the page, shows the back arrow
            assertNotNull(((Toolbar) page.findViewById(R.id.b9k)).getNavigationIcon());
            // Fetches the URL each page loaded and requires an HTTP 200 HTML answer; the URL is
            // the failure message.
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, connection.getResponseCode());
            assertTrue(connection.getContentType().startsWith("text/html"));
        }
        // The path ending tells the two pages apart, so each must load its own document.
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/privacy"));
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/terms"));
    }

    /** The device's calendar (Robolectric has none): rows kept per table, each given an _id. */
    public static final class Calendar extends ContentProvider {
        final Map<String, List<ContentValues>> tables = new HashMap<>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Returns a copy made under the lock, so the test thread can read it while the app
         * inserts.
         */
        synchronized List<ContentValues> rows(String table) {
            return new ArrayList<>(tables.getOrDefault(table, new ArrayList<>()));
        }

        /**
         * Ignores projection, selection and sort and returns every row with six fixed columns; a
         * value a row lacks comes back as null.
         */
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<ContentValues> rows = tables.getOrDefault(uri.getLastPathSegment(), new ArrayList<>());
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "description", "dtstart", "dtend", "event_id"});
            for (ContentValues row : rows) {
                cursor.addRow(new Object[]{row.get("_id"), row.get("title"), row.get("description"), row.get("dtstart"), row.get("dtend"), row.get("event_id")});
            }
            return cursor;
        }

        public synchronized Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = tables.computeIfAbsent(uri.getLastPathSegment(), k -> new ArrayList<>());
            ContentValues row = new ContentValues(values);
            // _id is the row's 1-based position, so the third insert into a table gets 3.
            row.put("_id", rows.size() + 1);
            rows.add(row);
            // clearQuery drops query parameters before the id is appended, turning events?x=y into
            // events/3 for the third row.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        /**
         * Delete and update change nothing and report 0 rows affected.
         */
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void checkInReminderAsksForTheCalendarThenAddsDailyReminders() throws Exception {
        // Registered under the calendar authority so the app's calendar URIs reach this provider.
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        SettingsActivity settings = tap(mainActivity, R.id.settings, SettingsActivity.class);
        String[] access = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
        onMain(() -> {
            assertFalse(((SwitchCompat) settings.findViewById(R.id.checkInReminderSwitch)).isChecked());
            settings.findViewById(R.id.checkInReminderContainer).performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(OpenCheckInReminderActivity.class.getName(), intent.getComponent().getClassName());
            OpenCheckInReminderActivity reminder = open(Robolectric.buildActivity(OpenCheckInReminderActivity.class, intent)).get();
            reminder.findViewById(R.id.button_access).performClick();
            // The access button must first request READ_CALENDAR.
            assertEquals(access[0], shadowOf(reminder).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(access);
            // The permission result is delivered by hand after granting, since no system dialog
            // answers in Robolectric; 0 is PackageManager.PERMISSION_GRANTED.
            reminder.onRequestPermissionsResult(10, access, new int[]{0, 0});
            assertTrue(reminder.isFinishing());
        });
        // The switch turns on only after the reminders have been handled, so it is polled.
        await(() -> ((SwitchCompat) settings.findViewById(R.id.checkInReminderSwitch)).isChecked());
        // one reminder a day for the next 30 days
        await(() -> calendar.rows("reminders").size() == 30);
        // Index 29 is the thirtieth event, so the title is checked on the last one added.
        assertEquals(settings.getString(R.string.calendar_remind_title), calendar.rows("events").get(29).getAsString("title"));
    }

    @Test
    public void loggingOutInSettingsCoversTheMeTabAgain() throws Exception {
        SettingsActivity settings = tap(mainActivity, R.id.settings, SettingsActivity.class);
        onMain(() -> {
            settings.findViewById(R.id.logoutContainer).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        // Lets the logout and the tab's redraw finish before the state is checked.
        main.waitForIdleSync();
        onMain(() -> {
            assertTrue(settings.isFinishing());
            assertFalse(AccountAgency.getInstance().isLoggedIn());
            assertEquals(View.VISIBLE, mainActivity.findViewById(R.id.shield_view).getVisibility());
            // With no user, the tab falls back to the default invite code text.
            assertEquals(settings.getString(R.string.default_invite_code), text(mainActivity, R.id.invitationCodeView));
        });
    }

    @Test
    public void inviteRowShowsTheCodeAndTheLoadedTarget() throws Exception {
        String code = AccountAgency.getInstance().getInviteCode();
        InviteFriendsActivity invite = tap(mainActivity, R.id.inviteFriend, InviteFriendsActivity.class);
        // Reading the screen before the loading view disappears would see unfilled fields.
        await(() -> invite.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        onMain(() -> {
            assertEquals(code.substring(0, 5) + " " + code.substring(5), text(invite, R.id.inviteCodeTextView));
            assertEquals(invite.getString(R.string.invite_top_text, 1, 1000), text(invite, R.id.redPackageTopText));
            assertEquals("0", text(invite, R.id.inviteNum));
            assertEquals(invite.getString(R.string.text_invite_now), text(invite, R.id.inviteBtnText));
            save(invite, "invite");
        });
    }

    @Test
    public void feedbackIsHandedToAnAppOfTheUsersChoice() throws Exception {
        FeedbackActivity feedback = tap(mainActivity, R.id.feedBack, FeedbackActivity.class);
        onMain(() -> {
            // A submit with empty text must leave the page open.
            feedback.findViewById(R.id.feedbackSubmit).performClick();
            assertFalse(feedback.isFinishing());
            ((EditText) feedback.findViewById(R.id.feedbackText)).setText("More quiz questions, please");
            feedback.findViewById(R.id.feedbackSubmit).performClick();
            // A filled submit wraps the text in a chooser, so the user picks which app sends it,
            // and then closes the page.
            Intent chooser = shadowOf(feedback).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("More quiz questions, please", send.getStringExtra(Intent.EXTRA_TEXT));
            assertTrue(feedback.isFinishing());
        });
    }
}
