package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormerio.app.framework.HSApplication;

import backendstub.BackendServer;
import backendstub.RemoteConfigs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The ad config the app loads at its start is replaced by the one the ad config server publishes, once the app asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdConfigRefreshTest {
    @After
    public void stop() {
        BackendServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // The clock stands still, so the fetch's 10 s timeout on the main looper cannot run out
            // while its answer is still on the way in real time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aPublishedAdConfigReplacesTheBundledOne() throws Exception {
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.init(RuntimeEnvironment.getApplication());
        // As AdsManager builds it from the app's app.json, which names no server: the config's GoldenEye ConfigUrl is used.
        ConfigManager config = new ConfigManager(RuntimeEnvironment.getApplication(), "adconfig", net.vallara.ads.R.raw.adconfig,
                "", "", "", 1, 1, "1", new JSONObject());
        String[] strategy = {"interstitialAds", "AdInterstitialStrategy", "strategyId"};
        await(() -> "1".equals(config.getString("", strategy)));
        assertEquals("1", config.getString("", strategy));

        BackendServer.start(BackendServer.DEFAULT_PORT);
        JsonObject published = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/adconfig/adconfig.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        published.getAsJsonObject("interstitialAds").getAsJsonObject("AdInterstitialStrategy").addProperty("strategyId", "2");
        RemoteConfigs.setAdConfig(published.toString());
        // The first fetch, at the start, found no server, so the config counts as expired.
        config.clear();
        await(() -> "2".equals(config.getString("", strategy)));
        assertEquals("2", config.getString("", strategy));
    }
}
