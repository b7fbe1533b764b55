package com.weldeza.sports.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
public class NativeBannerControllerTest {
    private final List<String> logs = new ArrayList<>();
    private Logger logger;

    @Before
    public void setUp() {
        AppEnv.init(RuntimeEnvironment.getApplication());
        AppContext.setImageLoader((context, url, imageView, type) -> { });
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

    @Test
    public void aBannerThatFailsToBindIsLoggedAndTheNextOneShows() {
        NativeBannerController banner = new NativeBannerController();
        banner.container = new RelativeLayout(RuntimeEnvironment.getApplication());
        TTNativeAd next = (TTNativeAd) Proxy.newProxyInstance(TTNativeAd.class.getClassLoader(), new Class<?>[]{TTNativeAd.class},
                (proxy, method, args) -> method.getName().equals("getImageList")
                        ? Collections.singletonList(new TTImage(228, 150, "http://127.0.0.1/ad.png"))
                        : method.getReturnType() == int.class ? 0 : null);
        banner.nativeAds.add(NativeAdControllerTest.adWithoutImage());
        banner.nativeAds.add(next);

        assertFalse(banner.showBanner());
        assertTrue(logs.stream().anyMatch(log -> log.startsWith("gamesdk_ttBannerAd bindBanner error: ")));
        assertSame(next, banner.nativeAds.get(0));

        assertTrue(banner.showBanner());
        assertSame(banner.bannerView, banner.container.getChildAt(0));
    }
}
