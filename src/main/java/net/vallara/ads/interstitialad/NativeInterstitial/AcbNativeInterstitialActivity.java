package net.vallara.ads.interstitialad.NativeInterstitial;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.weldeza.sports.ads.AdManager;
import com.weldeza.sports.ads.NativeInterstitialAd;
import com.weldeza.sports.ads.NativeInterstitialInflater;
import com.weldeza.sports.ads.NativeViewIds;
import com.weldeza.sports.ads.VendorConfig;
import com.weldeza.sports.ads.ViewConfig;

import java.util.Map;

/**
 * Shows a native ad full screen as an interstitial, in the layout NativeInterstitialInflater builds
 * for it; its close button or back closes the page, and closing the page closes the ad.
 */
public class AcbNativeInterstitialActivity extends Activity {
    private static NativeInterstitialAd pending;
    private NativeInterstitialAd ad;

    public static void setPendingAd(NativeInterstitialAd ad) {
        pending = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        pending = null;
        if (ad == null || ad.nativeAd == null) {
            finish();
            return;
        }
        // The vendor's uiStyle picks an effect layout; without one the app's default layout (AdInitializer's) is used.
        VendorConfig config = ad.getVendorConfig();
        Map<String, ViewConfig> layouts = AdManager.getInstance().configs.get("default");
        Map<String, NativeViewIds> contents = AdManager.getInstance().adCaches.get("default");
        FrameLayout root = new FrameLayout(this);
        setContentView(TextUtils.isEmpty(config.uiStyle) && layouts != null && contents != null
                ? NativeInterstitialInflater.inflateLayout(this, root, layouts.get("default"), contents.get("default"), ad)
                : NativeInterstitialInflater.inflateEffect(this, root, NativeInterstitialInflater.LayoutEffect.fromName(config.uiStyle),
                        NativeInterstitialInflater.CloseButtonType.fromName(config.closeButtonStyle, config.adapterConfig.name), ad));
        // A tap on the ad's views reaches the native ad; it counts as the interstitial's click.
        ad.nativeAd.impressionListener = ad::handleClick;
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
