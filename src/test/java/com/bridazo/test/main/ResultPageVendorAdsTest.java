package com.bridazo.test.main;

import adstandin.StandInAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.WalletScreens;
import com.bridazo.test.model.MyViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.AdInitializer;
import com.weldeza.sports.ads.AdRecorder;
import com.weldeza.sports.ads.AdsManager;
import com.weldeza.sports.ads.InterstitialAdManagerWrapper;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backendstub.BackendServer;
import backendstub.RemoteConfigs;

/**
 * The result page's ads from the vendors after Pangle: the ad config server publishes the shipped config with only
 * Baidu's ad in the page's row (the AdCard placements) and only GDT's interstitial. A class of its own: the app keeps
 * the ad config it fetched, and the Autopilot front, which runs the experiment, starts once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultPageVendorAdsTest {
    @Before
    public void stillAnimations() {
        ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** A new user signs in and the ad config server publishes the config. */
    private static Application signIn() throws Exception {
        WalletScreens.signIn("wx-vendor-ads-");
        MyViewModel.setInstance(new MyViewModel());
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/adconfig/adconfig.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String[][] only = {{"expressAds", "baiducn"}, {"interstitialAds", "gdt"}};
        for (String[] kind : only) {
            for (java.util.Map.Entry<String, JsonElement> placement : config.getAsJsonObject(kind[0]).entrySet()) {
                for (JsonElement tier : placement.getValue().getAsJsonObject().getAsJsonArray("waterfall")) {
                    JsonArray vendors = tier.getAsJsonObject().getAsJsonArray("vendorIds");
                    for (int i = vendors.size() - 1; i >= 0; i--) {
                        if (!vendors.get(i).getAsJsonObject().get("adType").getAsString().startsWith(kind[1])) {
                            vendors.remove(i);
                        }
                    }
                }
            }
        }
        RemoteConfigs.setAdConfig(config.toString());
        return app;
    }

    /**
     * What the application and its main screen do at start, then a random coin's result page: the ads come up, the
     * main screen (created and started, as the ads are told) starts, which has the published config fetched, and an
     * interstitial is preloaded.
     */
    private static ReceiveResultActivity openRandomCoinPage(Application app) throws Exception {
        AdInitializer.getInstance().activate(app);
        AdsManager.onActivityCreated(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        awaitPublishedConfig();
        InterstitialAdManagerWrapper.preload("SplashBackup");
        awaitPublishedConfig();
        Intent intent = new Intent(app, ReceiveResultActivity.class).putExtra("EXTRA_KEY_ACTION_ID", 100)
                .putExtra("EXTRA_KEY_EVENT_ID", "").putExtra("EXTRA_KEY_REWARD_COIN_COUNT", 50).putExtra("EXTRA_KEY_ENTRANCE", "RandomCoin");
        return Robolectric.buildActivity(ReceiveResultActivity.class, intent).setup().get();
    }

    /**
     * The published config, once it has held for a second: the config provider's first load of the shipped one, on
     * the worker thread, may still come in after it.
     */
    private static void awaitPublishedConfig() throws InterruptedException {
        for (int held = 0, tries = 0; held < 20; held++, tries++) {
            assertTrue("the published ad config did not hold", tries < 400);
            if (AdConfigManager.getConfigMap("interstitialAds").toString().contains("toutiao")
                    || AdConfigManager.getConfigMap("expressAds").toString().contains("toutiao")) {
                held = -1;
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Baidu's ad in the row shows in the page's own layout, with its image, and its call-to-action flashes once it is shown. */
    @Test
    public void theRowShowsBaidusAdInThePagesLayout() throws Exception {
        ReceiveResultActivity page = openRandomCoinPage(signIn());
        WalletScreens.await(() -> AdRecorder.getExpressViewedCount("ResultCard") == 1);
        assertEquals(StandInAds.TITLE, ((TextView) page.findViewById(R.id.ad_title)).getText().toString());
        AcbNativeAdPrimaryView image = page.findViewById(R.id.ad_cover_img);
        WalletScreens.await(() -> image.getImageView().getDrawable() != null);
    }

    /** GDT's interstitial, made for the screen that was open when it loaded, shows when the page closes, and the page finishes. */
    @Test
    public void gdtsInterstitialShowsWhenThePageCloses() throws Exception {
        Application app = signIn();
        ReceiveResultActivityTest.closeOnlyExperiment(app);
        ReceiveResultActivity page = openRandomCoinPage(app);
        WalletScreens.await(() -> com.weldeza.sports.ads.AdManager.getInstance().getPoolSize("AdInterstitialStrategy") > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        page.findViewById(R.id.closeView).performClick();
        WalletScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        WalletScreens.await(page::isFinishing);
    }
}
