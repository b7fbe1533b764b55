package net.vallara.ads.interstitialad.NativeInterstitial;

/**
 * The native interstitial started without a transition.
 */
public class AcbNativeInterstitalQuietActivity extends AcbNativeInterstitialActivity {
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }
}
