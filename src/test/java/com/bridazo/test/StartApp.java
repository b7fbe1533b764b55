package com.bridazo.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.main.ReceiveResultActivity;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.ShortVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The start command (README): starts the backend stub, then the app as a user does: the
 * application from the manifest, the launcher activity, each activity it starts in turn (agreeing to
 * the privacy dialog when it shows). Each screen is written to target/start-N-Name.png; then a later
 * start's splash ad to target/start-later-EnterAppActivity.png, and a signed-in user's check-in
 * result page with its ad to target/start-result-ReceiveResultActivity.png. The device has a step counter, and
 * the host starts the app's second process (startWorkProcess).
 * Run: mvn -B test -Dtest=StartApp
 * The application's MainLooperGuard runs the main loop inside a message, so the main looper runs on its
 * own thread here and the screens are driven on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            Class.forName("backendstub.BackendServer").getMethod("start", int.class).invoke(null, 18080);
        } catch (ClassNotFoundException e) {
            System.out.println("StartApp: no backend stub on the class path");
        }
        Application app = RuntimeEnvironment.getApplication();
        // The application registered the short-video SDK's token before the backend was up; the
        // SDK's init runs its start-up again after a failed one. Robolectric's MediaPlayer plays
        // every source as a ten-minute video.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> ShortVideoManager.getInstance().init(app));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        startWorkProcess(app);
        Instrumentation main = InstrumentationRegistry.getInstrumentation();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 0; intent != null && intent.getComponent() != null && n < 4; n++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            String name = n + "-" + type.getSimpleName();
            Intent start = intent;
            Activity[] activity = new Activity[1];
            main.runOnMainSync(() -> activity[0] = Robolectric.buildActivity(type, start).setup().get());
            main.waitForIdleSync();
            main.runOnMainSync(() -> {
                save(activity[0].getWindow().getDecorView(), name);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    save(dialog.getWindow().getDecorView(), name + "-dialog");
                    dialog.findViewById(R.id.bh0).performClick();
                }
            });
            main.waitForIdleSync();
            if (activity[0] instanceof MainActivity) {
                saveVideoTab(main, activity[0], name + "-video");
            }
            intent = shadowOf(activity[0]).getNextStartedActivity();
            System.out.println("StartApp: " + type.getName() + " -> " + (intent == null ? "end" : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName()));
        }
        // A later start: the launcher shows the splash ad (target/start-later-EnterAppActivity.png).
        Intent later = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity[] enter = new Activity[1];
        main.runOnMainSync(() -> enter[0] = Robolectric.buildActivity(EnterAppActivity.class, later).setup().get());
        android.view.ViewGroup splash = enter[0].findViewById(R.id.splashAdContainer);
        for (int i = 0; i < 50 && splash.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        System.out.println("StartApp: later start, splash ad views: " + splash.getChildCount());
        main.runOnMainSync(() -> {
            View decor = enter[0].getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            save(decor, "later-EnterAppActivity");
        });
        // Signed in (WeChat's code, as its answer hands it to the app), the walk page's check-in opens
        // its result page; it is written with its ad row to target/start-result-ReceiveResultActivity.png.
        main.runOnMainSync(() -> AccountAgency.getInstance().loginWithWeChatCode("wx-start"));
        for (int i = 0; i < 100 && !AccountAgency.getInstance().isLoggedIn(); i++) {
            Thread.sleep(100);
        }
        main.runOnMainSync(() -> Robolectric.buildActivity(MainActivity.class).setup());
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            result = next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ReceiveResultActivity.class.getName()) ? next : null;
        }
        Intent resultPage = result;
        Activity[] page = new Activity[1];
        main.runOnMainSync(() -> page[0] = Robolectric.buildActivity(ReceiveResultActivity.class, resultPage).setup().get());
        for (int i = 0; i < 100 && page[0].findViewById(R.id.ad_call_to_action) == null; i++) {
            Thread.sleep(100);
        }
        // The page's and its ad's animations never end, so the looper is never idle: a moment for the row to lay out.
        Thread.sleep(500);
        main.runOnMainSync(() -> save(page[0].getWindow().getDecorView(), "result-ReceiveResultActivity"));
    }

    /**
     * Robolectric runs one process; this is the host's part for the app's second. The application
     * starts its keep-alive service, which the manifest puts in ":work"; there WalkApplication's
     * start runs its ":work" parts: the step sensor listener and the daily alarms.
     */
    public static void startWorkProcess(Application app) throws Exception {
        Intent service = shadowOf(app).peekNextStartedService();
        Field processName = HSApplication.class.getDeclaredField("processName");
        processName.setAccessible(true);
        Object mainProcess = processName.get(null);
        processName.set(null, app.getPackageManager().getServiceInfo(service.getComponent(), 0).processName);
        try {
            for (String part : new String[]{"initSensorListener", "initFullTimeDutyAlarm"}) {
                Method start = WalkApplication.class.getDeclaredMethod(part);
                start.setAccessible(true);
                start.invoke(app);
            }
        } finally {
            processName.set(null, mainProcess);
        }
    }

    /** Opens the main screen's video tab and saves it once a video page shows (or after a minute of the looper's time). */
    private static void saveVideoTab(Instrumentation main, Activity activity, String name) throws InterruptedException {
        TabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        main.runOnMainSync(() -> tabs.getTabAt(tabs.getTabCount() == 5 ? 2 : 1).select());
        for (int i = 0; i < 600 && activity.findViewById(com.bytedance.sdk.dp.R.id.ttdp_draw_item_name) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.runOnMainSync(() -> save(activity.getWindow().getDecorView(), name));
    }

    private static void save(View view, String name) {
        int w = view.getWidth() > 0 ? view.getWidth() : 480;
        int h = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
