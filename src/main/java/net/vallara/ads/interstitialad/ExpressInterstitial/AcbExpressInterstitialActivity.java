package net.vallara.ads.interstitialad.ExpressInterstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldeza.sports.ads.ExpressInterstitialAd;
import com.weldeza.sports.ads.InterstitialStyles;

import net.vallara.ads.R;

/**
 * Shows an express ad's own view full screen as an interstitial, in the page layout of its style;
 * closing the page closes the ad.
 */
public class AcbExpressInterstitialActivity extends Activity {
    private static ExpressInterstitialAd pending;
    private ExpressInterstitialAd ad;

    public static void setPendingAd(ExpressInterstitialAd ad) {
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
        // The vendor's uiStyle picks the page's layout; its close button closes the page.
        View page = getLayoutInflater().inflate(InterstitialStyles.Style.fromName(ad.getVendorConfig().uiStyle).layoutRes, null);
        ((ViewGroup) page.findViewById(R.id.ad_area)).addView(ad.expressAd.createAdView(this), new FrameLayout.LayoutParams(-1, -2));
        page.findViewById(R.id.close_btn).setOnClickListener(v -> finish());
        setContentView(page);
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
