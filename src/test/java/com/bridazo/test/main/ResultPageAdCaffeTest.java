/*
 * A Robolectric test of the result page's interstitial when the ad networks give no fill. With the
 * close-only experiment running and no-fill switched on, closing a random coin page starts
 * InterstitialActivity, whose image, once drawn, opens WebviewActivity when tapped. The setup
 * follows ReceiveResultActivityTest: a sign-in, a new view model, a fixed ANDROID_ID and the
 * experiment, then the ads are activated and an interstitial is preloaded. Animations get zero
 * duration before the test, and the backend is stopped after it.
 */
package com.bridazo.test.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bridazo.test.R;
import com.bridazo.test.WalletScreens;
import com.bridazo.test.model.MyViewModel;
import com.weldeza.sports.ads.AdInitializer;
import com.weldeza.sports.ads.InterstitialAdManagerWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import backendstub.BackendServer;

/** The result page's interstitial from AdCaffe's ad server (its own class: the experiment front starts once a process). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultPageAdCaffeTest {
    @Before
    public void stillAnimations() {
        // The duration scale is set to 0 through the hidden static setter, so animators end at
        // once and the page's endless animations cannot keep the looper busy.
        ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @After
    public void stop() {
        // Runs after the test, whether it passed or failed.
        BackendServer.stop();
    }

    /** With no network ad, the result page's interstitial is AdCaffe's (the ad server bids in that placement); a tap opens its landing page. */
    @Test
    public void aResultPageShowsAdCaffesInterstitialWhenTheNetworksHaveNone() throws Exception {
        WalletScreens.signIn("wx-result-adcaffe-");
        MyViewModel.setInstance(new MyViewModel());
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        // The experiment setup comes from ReceiveResultActivityTest, so both classes publish the
        // same variation and wait for it the same way.
        ReceiveResultActivityTest.closeOnlyExperiment(app);
        // No-fill is switched on before the ads activate and always switched back in finally, as
        // the flag is set through a static call and would carry into other tests.
        adstandin.StandInAds.setNoFill(true);
        try {
            AdInitializer.getInstance().activate(app);
            InterstitialAdManagerWrapper.preload("SplashBackup");
            Intent intent = new Intent(app, ReceiveResultActivity.class).putExtra("EXTRA_KEY_ACTION_ID", 100)
                    .putExtra("EXTRA_KEY_EVENT_ID", "").putExtra("EXTRA_KEY_REWARD_COIN_COUNT", 50).putExtra("EXTRA_KEY_ENTRANCE", "RandomCoin");
            ReceiveResultActivity page = Robolectric.buildActivity(ReceiveResultActivity.class, intent).setup().get();
            // The close must wait until an interstitial is in the pool; otherwise there is none to
            // show.
            WalletScreens.await(() -> com.weldeza.sports.ads.AdManager.getInstance().getPoolSize("AdInterstitialStrategy") > 0);
            // Five seconds on the main looper let the page's countdown finish, so the close view
            // can be tapped.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            page.findViewById(R.id.closeView).performClick();
            // The wait requires the next started activity to be InterstitialActivity itself, not
            // just any recorded start.
            WalletScreens.await(() -> shadowOf(app).peekNextStartedActivity() != null
                    && com.ad.adcaffe.adview.interstitial.InterstitialActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
            // Robolectric records the start without running it, so the activity is built here from
            // the recorded intent.
            com.ad.adcaffe.adview.interstitial.InterstitialActivity shown = Robolectric.buildActivity(
                    com.ad.adcaffe.adview.interstitial.InterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // The image view is read through InterstitialActivity's static interstitialView field.
            android.widget.ImageView image = com.ad.adcaffe.adview.interstitial.InterstitialActivity.interstitialView.getImageView();
            // Waits until the image has a drawable before the page is saved and the image tapped.
            WalletScreens.await(() -> image.getDrawable() != null);
            WalletScreens.save(shown, "result-adcaffe-interstitial");
            image.performClick();
            WalletScreens.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(com.ad.adcaffe.adview.customtabs.WebviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Opening the landing page leaves the interstitial activity running.
            assertFalse(shown.isFinishing());
        } finally {
            adstandin.StandInAds.setNoFill(false);
        }
    }
}
