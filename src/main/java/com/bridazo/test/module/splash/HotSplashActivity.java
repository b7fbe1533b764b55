/*
 * Runs a short ad sequence when the app is re-entered, then closes itself. onCreate logs a show
 * event and runs the splash stage. The splash stage tries a splash ad in a container. If the
 * container is missing or the ad fails, it falls back to the interstitial stage. That stage shows
 * the first available interstitial, or finishes when none can be shown. Every ending path goes
 * through toModuleRunnable, which finishes without a transition. onStop also finishes the
 * activity, so leaving the screen ends it.
 */
package com.bridazo.test.module.splash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AdStateListener;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.ErrorResult;
import com.weldeza.sports.ads.InterstitialAdManagerWrapper;
import com.weldeza.sports.ads.InterstitialAdWrapper;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.BaseSplashAd;
import com.weldeza.sports.ads.SplashAdManager;

import java.util.List;

public class HotSplashActivity extends HSAppCompatActivity {
    /**
     * First stage. It refers to interstitialAdRunnable and toModuleRunnable, which are declared
     * later. This works because it only runs from onCreate, after all field initializers have
     * completed.
     */
    private Runnable splashAdRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("HotSplashActivityLog", "splashAdRunnable.run()");
            setContentView(R.layout.activity_hot_splash);
            ViewGroup container = (ViewGroup) findViewById(R.id.hot_splash_ad_container);
            // The container is null when the inflated layout lacks that id; the splash stage is
            // then skipped.
            if (container == null) {
                runInterstitialAd();
                return;
            }
            container.setVisibility(View.VISIBLE);
            // Init is called each time, right before show, so the splash manager is ready even on
            // a cold path.
            SplashAdManager.init();
            SplashAdManager.show(HotSplashActivity.this, container, "AdSplashStrategy", new AdStateListener() {
                @Override
                public void onAdError(ErrorResult error) {
                    Logger.log("HotSplashActivityLog", "Splash onAdFailed");
                    // A splash failure does not end the activity; the interstitial stage gets a
                    // chance instead.
                    runInterstitialAd();
                }

                @Override
                public void onAdClicked(BaseSplashAd splashAd) {
                    Logger.log("HotSplashActivityLog", "Splash onAdClick");
                    AnalyticsEvents.logEventParams("Splash_AdClick", "Origin", "Hot");
                }

                @Override
                public void onAdLoaded(BaseSplashAd splashAd) {
                    Logger.log("HotSplashActivityLog", "Splash onAdDisplayed");
                    AnalyticsEvents.logEventParams("Splash_AdShow", "Origin", "Hot");
                }

                @Override
                public void onAdClosed(BaseSplashAd splashAd) {
                    Logger.log("HotSplashActivityLog", "Splash onAdDismissed");
                    // Closing the splash ad ends the sequence without trying an interstitial.
                    if (toModuleRunnable != null) {
                        toModuleRunnable.run();
                    }
                }
            });
        }

        void runInterstitialAd() {
            if (interstitialAdRunnable != null) {
                interstitialAdRunnable.run();
            }
        }
    };

    /**
     * Second stage, used only when the splash stage cannot show an ad.
     */
    Runnable interstitialAdRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("HotSplashActivityLog", "interstitialAdRunnable.run()");
            final String entryName = "Splash";
            String failedMessage;
            // The chance is recorded before fetching, so it is counted even when no ad comes back.
            InterstitialAdManagerWrapper.recordChance(entryName);
            List<InterstitialAdWrapper> list = InterstitialAdManagerWrapper.fetchOne(entryName);
            // Only the first element is used, even if the list has more.
            if (!list.isEmpty()) {
                try {
                    final InterstitialAdWrapper interstitialAdWrapper = list.get(0);
                    interstitialAdWrapper.setInterstitialAdListener(new InterstitialAdWrapper.InterstitialAdListener() {
                        @Override
                        public void onAdDisplayed() {
                            Logger.log("HotSplashActivityLog", "Splash Interstitial Ad Displayed");
                            AnalyticsEvents.logEventParams("Splash_AdShow", "Origin", "Hot");
                        }

                        @Override
                        public void onAdDisplayFailed(ErrorResult error) {
                            Logger.log("HotSplashActivityLog", "Splash Interstitial Ad Failed, message:" + error.errorMessage);
                            // The wrapper is released on display failure and on close, the two
                            // ending callbacks.
                            interstitialAdWrapper.release();
                            goToModule();
                        }

                        @Override
                        public void onAdClicked() {
                            AnalyticsEvents.logEventParams("Splash_AdClick", "Origin", "Hot");
                        }

                        @Override
                        public void onAdClosed() {
                            Logger.log("HotSplashActivityLog", "Splash Interstitial Ad Closed");
                            interstitialAdWrapper.release();
                            if (toModuleRunnable != null) {
                                toModuleRunnable.run();
                            }
                        }
                    });
                    // The return skips the failure logging. An exception from setting the listener
                    // or from show lands in the catch block, and that path then finishes.
                    interstitialAdWrapper.show(HotSplashActivity.this);
                    return;
                } catch (Exception e) {
                    failedMessage = "Splash Interstitial Ad show exception=" + e.getMessage();
                }
            } else {
                failedMessage = "Splash Interstitial Ad isEmpty";
            }
            // failedMessage is assigned on both paths that reach here, the exception and the empty
            // list.
            Logger.log("HotSplashActivityLog", failedMessage);
            goToModule();
        }

        void goToModule() {
            if (toModuleRunnable != null) {
                toModuleRunnable.run();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvents.logEventParams("Splash_Show", "origin", "Hot");
        splashAdRunnable.run();
    }

    @Override
    public void onStop() {
        // Finishing on stop means that once another screen covers this one, it never resumes to
        // show a second ad.
        super.onStop();
        finish();
    }

    /**
     * End of every path: it finishes the activity, suppresses the exit animation with
     * overridePendingTransition(0, 0), and logs the return to the main screen.
     */
    Runnable toModuleRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("HotSplashActivityLog", "toModuleRunnable.run()");
            finish();
            overridePendingTransition(0, 0);
            AnalyticsEvents.logEventParams("Main_From_Splash", "Origin", "Hot");
        }
    };
}
