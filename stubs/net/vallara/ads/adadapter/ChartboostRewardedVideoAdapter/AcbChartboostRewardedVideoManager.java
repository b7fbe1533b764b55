// Stand-in for the Chartboost ad adapter's consent holder, whose vendor SDK can't be had here:
// consent is accepted and unused.
package net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter;

public final class AcbChartboostRewardedVideoManager {
    private static final AcbChartboostRewardedVideoManager INSTANCE = new AcbChartboostRewardedVideoManager();

    public static AcbChartboostRewardedVideoManager getInstance() {
        return INSTANCE;
    }

    public void updateGdprConsentGranted(boolean granted) {
    }
}
