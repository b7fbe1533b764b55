package net.vallara.ads.interstitialad.ExpressInterstitial;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.weldeza.sports.ads.ExpressInterstitialAd;

/**
 * Shows an express ad's own view full screen as an interstitial; closing the page closes the ad.
 */
public class AcbExpressInterstitialActivity extends Activity {
    private static ExpressInterstitialAd pending;
    private ExpressInterstitialAd ad;

    public static void o(ExpressInterstitialAd ad) {
        pending = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        pending = null;
        if (ad == null || ad.expressAd == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(ad.expressAd.createAdView(this), new FrameLayout.LayoutParams(-1, -2, android.view.Gravity.CENTER));
        setContentView(root);
        ad.display();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.handleClose();
            ad = null;
        }
    }
}
