/*
 * Shows the same page as its parent, then removes the enter animation after the parent's onCreate.
 */
package net.vallara.ads.interstitialad.ExpressInterstitial;

/**
 * The express interstitial started without a transition.
 */
public class AcbExpressInterstitalQuietActivity extends AcbExpressInterstitialActivity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both resources means no animation.
        overridePendingTransition(0, 0);
    }
}
