package com.bridazo.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.AutopilotEvents;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;
import net.vallara.common.preference.PreferenceProvider;
import org.robolectric.Robolectric;

/** What the reward and wallet page tests share: a signed-in user on the backend stub, waiting, and a PNG of a page. */
public final class WalletScreens {
    private WalletScreens() {
    }

    /** Starts the backend stub (waiting for a port another test class still holds) and signs a new user in. */
    public static void signIn(String code) throws Exception {
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        // Registered here, not made on first use: a thread left from the test before could make it without a context (see StartPathTest).
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(RuntimeEnvironment.getApplication()).getAuthority());
        // The application's start hands the analytics front its context.
        ReflectionHelpers.setStaticField(AutopilotEvents.class, "appContext", RuntimeEnvironment.getApplication());
        for (int i = 0; ; i++) {
            try {
                BackendServer.start(BackendServer.DEFAULT_PORT);
                break;
            } catch (java.net.BindException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        AccountAgency.getInstance().signOut();
        AccountAgency.getInstance().loginWithWeChatCode(code + System.nanoTime());
        await(() -> AccountAgency.getInstance().isLoggedIn());
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Draws the page's window to target/wallet-NAME.png. */
    public static void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/wallet-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
