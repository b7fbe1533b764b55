/*
 * Checks the pop-up rules in two stages. First, DialogInterceptChain is asked directly, through a
 * pooled PopupRequest, whether an item's new_user_days blocks it given the days since the app
 * start time. Then a one-item config mapping scene "main" to item "p" is fed into
 * MagicDialogManager through PopConfigIndexCallback. showMagicDialog is then called repeatedly,
 * with the item's last-show time written into SpUtils under DialogKeys.lastShowKey to simulate
 * elapsed time. ShadowDialog's count of shown dialogs tells whether each call showed a dialog.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cmcm.cmgame.magicdialog.bean.PopConfig;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.google.gson.Gson;

import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The game list's pop-ups: new-user protection, a lifetime show count and the interval between shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MagicDialogManagerTest {

    private static PopItemBean item(String id, long newUserDays) {
        // The assertions below bear out that frequency 2 is the lifetime show limit and interval
        // 3600 is the number of seconds required between shows.
        return new Gson().fromJson("{\"popups_id\":\"" + id + "\",\"picture_url\":\"http://127.0.0.1/p.png\",\"click_type\":2,"
                + "\"start_time\":1700000000,\"end_time\":4102444800,\"frequency\":2,\"interval\":3600,\"new_user_days\":"
                + newUserDays + "}", PopItemBean.class);
    }

    private static boolean intercepted(PopItemBean item) {
        // Each obtained request is recycled after the check, so nothing may hold on to it once
        // intercepted returns.
        PopupRequest request = PopupRequest.obtain();
        request.popItem = item;
        boolean intercepted = DialogInterceptChain.shouldIntercept(request);
        request.recycle();
        return intercepted;
    }

    @Test
    public void aPopUpWaitsOutTheNewUserDaysThenShowsAtMostItsCountAndNotWithinItsInterval() {
        // The app context is set once per process; the SDK must start from this test's application.
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        // The contexts are set before GameSdkManager.init, which starts the SDK from them.
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        GameSdkManager.init(RuntimeEnvironment.getApplication());
        long daysSinceStart = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - AppVersionUtils.getAppStartTime());
        // Example: if daysSinceStart is 0, a new_user_days of 1 still counts the user as new and
        // blocks the item, while 0 lets it through.
        assertTrue(intercepted(item("fresh", daysSinceStart + 1)));
        assertFalse(intercepted(item("fresh", 0)));

        MagicDialogManager manager = MagicDialogManager.getInstance();
        // The callback gets the manager and a null second argument. Its config lists item "p" and
        // assigns it to scene "main".
        new PopConfigIndexCallback(manager, null).onResult(new Gson().fromJson(
                "{\"list\":[" + new Gson().toJson(item("p", 0)) + "],\"scenes\":[{\"scene_id\":\"main\",\"popups_ids\":[\"p\"]}]}",
                PopConfig.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        manager.showMagicDialog(activity, "main");
        // Idling the main looper runs the posted show before the dialogs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog keeps every dialog shown during the test, so this count is cumulative
        // rather than the number currently open.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MagicDialogView);

        // ten seconds later, within the hour: not again
        SpUtils.putLong(DialogKeys.lastShowKey("p"), System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(10));
        manager.showMagicDialog(activity, "main");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // an hour later: the second and last show
        SpUtils.putLong(DialogKeys.lastShowKey("p"), System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        // Two hours exceeds the 3600-second interval, so this call makes the second show.
        manager.showMagicDialog(activity, "main");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        SpUtils.putLong(DialogKeys.lastShowKey("p"), System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        // The interval has passed again, but the item has used both of its shows, so the count
        // stays at 2.
        manager.showMagicDialog(activity, "main");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
