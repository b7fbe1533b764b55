// Stand-in for the Chartboost ad adapter's consent holder, whose vendor SDK can't be had here:
// consent is accepted and unused.
package net.vallara.ads.adadapter.ChartboostInterstitialAdapter;

public final class AcbChartboostInterstitialManager {
    private static final AcbChartboostInterstitialManager INSTANCE = new AcbChartboostInterstitialManager();

    public static AcbChartboostInterstitialManager getInstance() {
        return INSTANCE;
    }

    public void updateGdprConsentGranted(boolean granted) {
    }
}
