/*
 * Registers the promotion provider under the app's package name plus ".cross_promotion" and
 * creates the package tracker. It then sends package-added and package-removed broadcasts for one
 * promoted package. The package's state reads 1 before, 4 after the install and 1 again after
 * removal.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bridazo.test.module.crosspromotion.PromotionProvider;
import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A promoted app's state follows its install and removal on this device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrossPromotionPackagesTest {
    /**
     * Package broadcasts carry the package as a "package:" URI, and idling the main looper
     * delivers the broadcast before the next assert reads the state.
     */
    private static void send(Application app, String action, String packageName) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installingAPromotedAppMarksItInstalledAndRemovingItStartsItOver() {
        Application app = RuntimeEnvironment.getApplication();
        HSApplication.setContext(app);
        AppState.setContext(app);
        Robolectric.setupContentProvider(PromotionProvider.class, app.getPackageName() + ".cross_promotion");
        // Called only to create the tracker before any broadcast is sent.
        CrossPromotionPackages.getInstance();
        String fc = "com.boost.clean.coin.cn";
        assertEquals(1, CrossPromotionPackages.getPackageState(fc));

        send(app, Intent.ACTION_PACKAGE_ADDED, fc);
        assertEquals(4, CrossPromotionPackages.getPackageState(fc));

        send(app, Intent.ACTION_PACKAGE_REMOVED, fc);
        assertEquals(1, CrossPromotionPackages.getPackageState(fc));
    }
}
