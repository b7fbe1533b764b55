/*
 * Tests how NativeAdController and NativeBannerController handle TTNativeAd objects built as
 * dynamic proxies. setUp swaps Logger.INSTANCE for a logger that records each printDebug call as
 * "tag msg" in logs, and installs an image loader that does nothing. tearDown restores the logger
 * and clears the loader so neither static leaks into other tests. An ad with an empty image list
 * makes binding throw. The tests expect that error to be logged while the controller moves on.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdControllerTest {
    private Application app;
    private final List<String> logs = new ArrayList<>();
    private Logger logger;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppEnv.init(app);
        AppContext.setImageLoader((context, url, imageView, type) -> { });
        // Saves the original logger so tearDown can put the shared static back.
        logger = Logger.INSTANCE;
        Logger.INSTANCE = new Logger() {
            @Override
            public void printDebug(String tag, String msg) {
                logs.add(tag + " " + msg);
            }
        };
    }

    @After
    public void tearDown() {
        Logger.INSTANCE = logger;
        AppContext.setImageLoader(null);
    }

    /** A loaded ad that comes with no image. */
    static TTNativeAd adWithoutImage() {
        // The proxy answers getImageList with an empty list, any int-returning method with 0 and
        // every other method with null, so only the image lookup has data.
        return (TTNativeAd) Proxy.newProxyInstance(TTNativeAd.class.getClassLoader(), new Class<?>[]{TTNativeAd.class},
                (proxy, method, args) -> method.getName().equals("getImageList") ? new ArrayList<>()
                        : method.getReturnType() == int.class ? 0 : null);
    }

    @Test
    public void anAdThatFailsToBindIsLoggedAndDroppedSoTheNextAdShows() {
        NativeAdController controller = new NativeAdController("card");
        controller.nativeAds.add(adWithoutImage());
        FrameLayout container = new FrameLayout(app);
        // After the looper idles, binding the queued ad hits the empty image list. The
        // IndexOutOfBoundsException is caught and logged under the gamesdk_ttNativeAd tag instead
        // of propagating.
        controller.loadAndShowAd(container, "tag", "source");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs.stream().anyMatch(log -> log.startsWith("gamesdk_ttNativeAd bindAd error: java.lang.IndexOutOfBoundsException")));

        // The ad that failed does not block the container: showInteractionAd still succeeds on it.
        assertTrue(controller.showInteractionAd(container, "tag", "source"));
    }

    @Test
    public void anAdShownAgainInANewContainerMovesThere() {
        NativeAdController controller = new NativeAdController("card");
        FrameLayout first = new FrameLayout(app);
        controller.loadAndShowAd(first, "tag", "source");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, controller.adView.getParent());

        FrameLayout second = new FrameLayout(app);
        // Showing the same ad view in a second container re-parents it, leaving the first
        // container with no children.
        assertTrue(controller.showInteractionAd(second, "tag", "source"));
        assertSame(second, controller.adView.getParent());
        assertEquals(0, first.getChildCount());
    }

    @Test
    public void aBannerThatFailsToBindIsLoggedAndTheNextOneShows() {
        NativeBannerController banner = new NativeBannerController();
        banner.container = new RelativeLayout(app);
        // This proxy has a single 228x150 image, so it binds where the first ad fails.
        TTNativeAd next = (TTNativeAd) Proxy.newProxyInstance(TTNativeAd.class.getClassLoader(), new Class<?>[]{TTNativeAd.class},
                (proxy, method, args) -> method.getName().equals("getImageList")
                        ? Collections.singletonList(new TTImage(228, 150, "http://127.0.0.1/ad.png"))
                        : method.getReturnType() == int.class ? 0 : null);
        banner.nativeAds.add(adWithoutImage());
        banner.nativeAds.add(next);

        // showBanner returns false when the head of the queue fails to bind. The failed ad is
        // removed, which moves next to index 0.
        assertFalse(banner.showBanner());
        assertTrue(logs.stream().anyMatch(log -> log.startsWith("gamesdk_ttBannerAd bindBanner error: ")));
        assertSame(next, banner.nativeAds.get(0));

        // The second call binds next and places bannerView as the container's first child.
        assertTrue(banner.showBanner());
        assertSame(banner.bannerView, banner.container.getChildAt(0));
    }
}
